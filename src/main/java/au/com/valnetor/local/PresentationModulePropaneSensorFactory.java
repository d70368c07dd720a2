package au.com.valnetor.local;

import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.presentation.sensors.viewmodels.PropaneSensorViewModel;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Creates a new view model per request, wired to the shared SensorUseCase and ConnectionStatus
 * Singles plus its own RefreshSensorUseCase. A missing definition for any of the three fails when
 * the view model is requested, not at startup.
 */
final class PresentationModulePropaneSensorFactory extends l<PropaneSensorViewModel> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PropaneSensorViewModel> {
    public static final PresentationModulePropaneSensorFactory INSTANCE = new PresentationModulePropaneSensorFactory();

    PresentationModulePropaneSensorFactory() {
        super(2);
    }

    @Override
    public final PropaneSensorViewModel a(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new PropaneSensorViewModel((SensorUseCase) $this$viewModel.get(r.b(SensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (RefreshSensorUseCase) $this$viewModel.get(r.b(RefreshSensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (ConnectionStatus) $this$viewModel.get(r.b(ConnectionStatus.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
