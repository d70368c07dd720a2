package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.sensor.usecase.SensorThresholdUseCase;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Factory combining the shared store and communicator with fresh GetPressureUnit and
 * GetTemperatureScale objects. SensorSettingsController resolves it, so each controller gets its
 * own threshold use case.
 */
final class UseCaseModuleSensorThresholdFactory extends l<SensorThresholdUseCase> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorThresholdUseCase> {
    public static final UseCaseModuleSensorThresholdFactory INSTANCE = new UseCaseModuleSensorThresholdFactory();

    UseCaseModuleSensorThresholdFactory() {
        super(2);
    }

    @Override
    public final SensorThresholdUseCase a(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new SensorThresholdUseCase((AppStateStore) $this$factory.get(r.b(AppStateStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (HubCommunicator) $this$factory.get(r.b(HubCommunicator.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (GetPressureUnit) $this$factory.get(r.b(GetPressureUnit.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (GetTemperatureScale) $this$factory.get(r.b(GetTemperatureScale.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
