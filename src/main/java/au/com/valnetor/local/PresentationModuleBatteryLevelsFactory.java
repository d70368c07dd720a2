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
final class PresentationModuleBatteryLevelsFactory extends l<BatteryLevelsViewModel> implements m<org.koin.a.j.a_2, org.koin.a.g.a_2, BatteryLevelsViewModel> {
    public static final PresentationModuleBatteryLevelsFactory INSTANCE = new PresentationModuleBatteryLevelsFactory();

    PresentationModuleBatteryLevelsFactory() {
        super(2);
    }

    @Override
    public final BatteryLevelsViewModel a(org.koin.a.j.a_2 $this$viewModel, org.koin.a.g.a_2 it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new BatteryLevelsViewModel((RefreshSensorUseCase) $this$viewModel.a(r.b(RefreshSensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (SensorUseCase) $this$viewModel.a(r.b(SensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
