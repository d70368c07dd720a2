package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorSupportMonitor;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * A Single that takes two Factory-scoped refresh use cases. The monitor is built once, so the
 * refresh objects it receives at creation are never replaced.
 */
final class UseCaseModuleSensorSupportMonitorFactory extends l<SensorSupportMonitor> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSupportMonitor> {
    public static final UseCaseModuleSensorSupportMonitorFactory INSTANCE = new UseCaseModuleSensorSupportMonitorFactory();

    UseCaseModuleSensorSupportMonitorFactory() {
        super(2);
    }

    @Override
    public final SensorSupportMonitor a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return new SensorSupportMonitor((AppStateStore) $this$single.get(r.b(AppStateStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (RefreshSensorUseCase) $this$single.get(r.b(RefreshSensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (RefreshCommonAppSettingsUseCase) $this$single.get(r.b(RefreshCommonAppSettingsUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
