package au.com.valnetor.local;

import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorsViewModel;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Takes the shared SensorUseCase and ConnectionStatus and a fresh GetTemperatureScale. That getter
 * wraps the single UserSettingsRepository, the same one SetTemperatureScale receives.
 */
final class PresentationModuleSensorsFactory extends l<SensorsViewModel> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorsViewModel> {
    public static final PresentationModuleSensorsFactory INSTANCE = new PresentationModuleSensorsFactory();

    PresentationModuleSensorsFactory() {
        super(2);
    }

    @Override
    public final SensorsViewModel a(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new SensorsViewModel((SensorUseCase) $this$viewModel.get(r.b(SensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (ConnectionStatus) $this$viewModel.get(r.b(ConnectionStatus.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (GetTemperatureScale) $this$viewModel.get(r.b(GetTemperatureScale.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
