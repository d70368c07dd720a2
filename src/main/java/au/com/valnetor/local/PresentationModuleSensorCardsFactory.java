package au.com.valnetor.local;

import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorCardsViewModel;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Resolves five dependencies in constructor order: SensorUseCase, RefreshCommonAppSettingsUseCase,
 * GetTemperatureScale, GetPressureUnit and ConnectionStatus. The refresh use case and both unit
 * getters are fresh per view model, while the other two are shared Singles.
 */
final class PresentationModuleSensorCardsFactory extends l<SensorCardsViewModel> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorCardsViewModel> {
    public static final PresentationModuleSensorCardsFactory INSTANCE = new PresentationModuleSensorCardsFactory();

    PresentationModuleSensorCardsFactory() {
        super(2);
    }

    @Override
    public final SensorCardsViewModel a(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new SensorCardsViewModel((SensorUseCase) $this$viewModel.get(r.b(SensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (RefreshCommonAppSettingsUseCase) $this$viewModel.get(r.b(RefreshCommonAppSettingsUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (GetTemperatureScale) $this$viewModel.get(r.b(GetTemperatureScale.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (GetPressureUnit) $this$viewModel.get(r.b(GetPressureUnit.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (ConnectionStatus) $this$viewModel.get(r.b(ConnectionStatus.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
