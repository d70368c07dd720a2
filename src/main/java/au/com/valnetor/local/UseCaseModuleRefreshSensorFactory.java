/*
 * Builds a RefreshSensorUseCase for each request from the HubCommunicator and AppStateStore
 * Singles.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleRefreshSensorFactory extends Lambda<RefreshSensorUseCase> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, RefreshSensorUseCase> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleRefreshSensorFactory INSTANCE = new UseCaseModuleRefreshSensorFactory();

    UseCaseModuleRefreshSensorFactory() {
        super(2);
    }

    @Override
    public final RefreshSensorUseCase invoke(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // HubCommunicator is resolved first. On a cold container that creates AppState,
        // AppStateStore and StateReducer, so the AppStateStore lookup that follows returns the
        // store already built. Every RefreshSensorUseCase, whether in BatteryLevelsViewModel,
        // PropaneSensorViewModel, TemperatureSensorUseCase or SensorSupportMonitor, shares those
        // two objects.
        return new RefreshSensorUseCase((HubCommunicator) $this$factory.get(Reflection.getOrCreateKotlinClass(HubCommunicator.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (AppStateStore) $this$factory.get(Reflection.getOrCreateKotlinClass(AppStateStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
