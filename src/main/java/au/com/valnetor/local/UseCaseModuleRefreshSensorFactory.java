package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Factory: every consumer gets a separate instance. These consumers are TemperatureSensorUseCase,
 * SensorSupportMonitor, PropaneSensorViewModel and BatteryLevelsViewModel, and all of their
 * instances are wired to the same HubCommunicator and AppStateStore.
 */
final class UseCaseModuleRefreshSensorFactory extends l<RefreshSensorUseCase> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, RefreshSensorUseCase> {
    public static final UseCaseModuleRefreshSensorFactory INSTANCE = new UseCaseModuleRefreshSensorFactory();

    UseCaseModuleRefreshSensorFactory() {
        super(2);
    }

    @Override
    public final RefreshSensorUseCase a(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new RefreshSensorUseCase((HubCommunicator) $this$factory.get(r.b(HubCommunicator.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (AppStateStore) $this$factory.get(r.b(AppStateStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
