/*
 * Builds the ConnectionStatus Single on the AppStateStore Single.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.reducer.AppStateStore;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleConnectionStatusFactory extends Lambda<ConnectionStatus> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ConnectionStatus> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleConnectionStatusFactory INSTANCE = new UseCaseModuleConnectionStatusFactory();

    UseCaseModuleConnectionStatusFactory() {
        // Arity 2 matches Function2.
        super(2);
    }

    @Override
    public final ConnectionStatus invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The first request creates AppState and AppStateStore if they are missing. Later requests
        // return this one object, so PropaneSensorViewModel, SensorsViewModel and
        // SensorCardsViewModel share it.
        return new ConnectionStatus((AppStateStore) $this$single.get(Reflection.getOrCreateKotlinClass(AppStateStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
