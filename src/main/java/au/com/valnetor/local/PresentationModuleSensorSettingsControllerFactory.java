package au.com.valnetor.local;

import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorThresholdUseCase;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsController;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Goes through the same registration path as the view models. Each creation builds a new
 * SensorThresholdUseCase with its own unit getters, plus separate GetTemperatureScale,
 * GetPressureUnit and RefreshCommonAppSettingsUseCase instances that are not shared with the use
 * case's copies.
 */
final class PresentationModuleSensorSettingsControllerFactory extends l<SensorSettingsController> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSettingsController> {
    public static final PresentationModuleSensorSettingsControllerFactory INSTANCE = new PresentationModuleSensorSettingsControllerFactory();

    PresentationModuleSensorSettingsControllerFactory() {
        super(2);
    }

    @Override
    public final SensorSettingsController a(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new SensorSettingsController((SensorThresholdUseCase) $this$viewModel.get(r.b(SensorThresholdUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (GetTemperatureScale) $this$viewModel.get(r.b(GetTemperatureScale.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (GetPressureUnit) $this$viewModel.get(r.b(GetPressureUnit.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (RefreshCommonAppSettingsUseCase) $this$viewModel.get(r.b(RefreshCommonAppSettingsUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
