/*
 * Assembles a PropaneSensorViewModel from the sensor use case, a refresh use case and the
 * connection status, each resolved from the scope on every request.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.presentation.sensors.viewmodels.PropaneSensorViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PresentationModulePropaneSensorFactory extends Lambda<PropaneSensorViewModel> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PropaneSensorViewModel> {
    /**
     * A stateless, shared instance used as the definition function in PresentationModule.
     */
    public static final PresentationModulePropaneSensorFactory INSTANCE = new PresentationModulePropaneSensorFactory();

    PresentationModulePropaneSensorFactory() {
        super(2);
    }

    @Override
    public final PropaneSensorViewModel invoke(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope, before any lookup runs.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments are resolved left to right. SensorUseCase and ConnectionStatus are Singles
        // shared with other view models, while RefreshSensorUseCase is a Factory and is new for
        // this view model. Changing the constructor's parameter order means changing these casts
        // to match.
        return new PropaneSensorViewModel((SensorUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SensorUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (RefreshSensorUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(RefreshSensorUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (ConnectionStatus) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ConnectionStatus.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
