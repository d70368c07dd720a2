package au.com.valnetor.local;

import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.presentation.batterylevels.BatteryLevelsViewModel;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * The constructor takes RefreshSensorUseCase before SensorUseCase, the reverse of
 * PropaneSensorViewModel. The refresh use case is fresh per view model, while the sensor use case
 * is the shared Single.
 */
final class PresentationModuleBatteryLevelsFactory extends l<BatteryLevelsViewModel> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, BatteryLevelsViewModel> {
    public static final PresentationModuleBatteryLevelsFactory INSTANCE = new PresentationModuleBatteryLevelsFactory();

    PresentationModuleBatteryLevelsFactory() {
        super(2);
    }

    @Override
    public final BatteryLevelsViewModel a(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new BatteryLevelsViewModel((RefreshSensorUseCase) $this$viewModel.get(r.b(RefreshSensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (SensorUseCase) $this$viewModel.get(r.b(SensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
