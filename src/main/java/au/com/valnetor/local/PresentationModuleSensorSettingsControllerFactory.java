/*
 * Builds a SensorSettingsController from the threshold use case, the temperature-scale and
 * pressure-unit readers, and the common-settings refresh, all resolved from the scope.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorThresholdUseCase;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsController;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PresentationModuleSensorSettingsControllerFactory extends Lambda<SensorSettingsController> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSettingsController> {
    /**
     * A shared, stateless definition function for PresentationModule.
     */
    public static final PresentationModuleSensorSettingsControllerFactory INSTANCE = new PresentationModuleSensorSettingsControllerFactory();

    PresentationModuleSensorSettingsControllerFactory() {
        super(2);
    }

    @Override
    public final SensorSettingsController invoke(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // All four dependencies are Factories, so one request creates four new objects.
        // SensorThresholdUseCase resolves its own GetPressureUnit and GetTemperatureScale, so the
        // controller and its threshold use case hold different reader objects that wrap the same
        // UserSettingsRepository. The Singles beneath them, AppStateStore and HubCommunicator, are
        // shared.
        return new SensorSettingsController((SensorThresholdUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SensorThresholdUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (GetTemperatureScale) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetTemperatureScale.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (GetPressureUnit) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetPressureUnit.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (RefreshCommonAppSettingsUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(RefreshCommonAppSettingsUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
