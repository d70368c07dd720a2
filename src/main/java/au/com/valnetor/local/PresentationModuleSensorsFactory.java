/*
 * Builds a SensorsViewModel from the sensor use case, the connection status and the
 * temperature-scale reader resolved from the scope.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PresentationModuleSensorsFactory extends Lambda<SensorsViewModel> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorsViewModel> {
    /**
     * A shared, stateless definition function that PresentationModule registers.
     */
    public static final PresentationModuleSensorsFactory INSTANCE = new PresentationModuleSensorsFactory();

    PresentationModuleSensorsFactory() {
        super(2);
    }

    @Override
    public final SensorsViewModel invoke(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        // Throws on a null scope before any lookup.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // SensorUseCase and ConnectionStatus are Singles, so every SensorsViewModel, along with
        // PropaneSensorViewModel and SensorCardsViewModel, sees the same two objects.
        // GetTemperatureScale is a Factory and is new per view model, but it wraps the shared
        // settings repository. The casts follow the constructor's parameter order.
        return new SensorsViewModel((SensorUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SensorUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (ConnectionStatus) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ConnectionStatus.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (GetTemperatureScale) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetTemperatureScale.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
