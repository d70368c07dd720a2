package au.com.valnetor.local;

import au.com.valnetor.local.domain.sensor.usecase.TemperatureSensorUseCase;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsViewModel;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Built from a fresh GetTemperatureScale and TemperatureSensorUseCase. The latter pulls in its own
 * RefreshSensorUseCase, so each view model builds that whole chain anew.
 */
final class PresentationModuleSensorSettingsFactory extends l<SensorSettingsViewModel> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSettingsViewModel> {
    public static final PresentationModuleSensorSettingsFactory INSTANCE = new PresentationModuleSensorSettingsFactory();

    PresentationModuleSensorSettingsFactory() {
        super(2);
    }

    @Override
    public final SensorSettingsViewModel a(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new SensorSettingsViewModel((GetTemperatureScale) $this$viewModel.get(r.b(GetTemperatureScale.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (TemperatureSensorUseCase) $this$viewModel.get(r.b(TemperatureSensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
