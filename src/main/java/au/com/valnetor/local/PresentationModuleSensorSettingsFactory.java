/*
 * Builds a SensorSettingsViewModel from the temperature-scale reader and the temperature sensor
 * use case, both taken from the scope.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.sensor.usecase.TemperatureSensorUseCase;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PresentationModuleSensorSettingsFactory extends Lambda<SensorSettingsViewModel> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSettingsViewModel> {
    /**
     * A shared, stateless definition function registered by PresentationModule.
     */
    public static final PresentationModuleSensorSettingsFactory INSTANCE = new PresentationModuleSensorSettingsFactory();

    PresentationModuleSensorSettingsFactory() {
        super(2);
    }

    @Override
    public final SensorSettingsViewModel invoke(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Both dependencies are Factories, so each request makes new ones. Resolving
        // TemperatureSensorUseCase also creates a fresh RefreshSensorUseCase for it, while the
        // AppStateStore and HubCommunicator underneath are Singles shared with the rest of the
        // container. A missing definition makes Koin throw here.
        return new SensorSettingsViewModel((GetTemperatureScale) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetTemperatureScale.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (TemperatureSensorUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TemperatureSensorUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
