/*
 * Builds the CleaningStore Single from the AppStateStore and StateReducer Singles.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.cleaning.store.CleaningStore;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.reducer.StateReducer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleCleaningStoreFactory extends Lambda<CleaningStore> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, CleaningStore> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleCleaningStoreFactory INSTANCE = new UseCaseModuleCleaningStoreFactory();

    UseCaseModuleCleaningStoreFactory() {
        super(2);
    }

    @Override
    public final CleaningStore invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // AppStateStore is resolved first, so a first request creates AppState and the store, and
        // the StateReducer lookup then reuses that store. Both arguments therefore refer to the
        // same AppStateStore object. WallSwitchesViewModel is the holder in PresentationModule.
        return new CleaningStore((AppStateStore) $this$single.get(Reflection.getOrCreateKotlinClass(AppStateStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (StateReducer) $this$single.get(Reflection.getOrCreateKotlinClass(StateReducer.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
