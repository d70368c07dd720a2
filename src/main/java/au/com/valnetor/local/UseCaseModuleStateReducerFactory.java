/*
 * Builds the StateReducer Single over the AppStateStore Single.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.reducer.StateReducer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleStateReducerFactory extends Lambda<StateReducer> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, StateReducer> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleStateReducerFactory INSTANCE = new UseCaseModuleStateReducerFactory();

    UseCaseModuleStateReducerFactory() {
        super(2);
    }

    @Override
    public final StateReducer invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Creating this may first create AppState and AppStateStore. The same reducer then goes to
        // HubCommunicator, CleaningStore and UserPreferencesViewModel, and it wraps the same store
        // they reach through their own lookups.
        return new StateReducer((AppStateStore) $this$single.get(Reflection.getOrCreateKotlinClass(AppStateStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
