/*
 * Builds a BatteryLevelsViewModel from a refresh use case and the sensor use case, both looked up
 * in the scope.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.presentation.batterylevels.BatteryLevelsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PresentationModuleBatteryLevelsFactory extends Lambda<BatteryLevelsViewModel> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, BatteryLevelsViewModel> {
    /**
     * A stateless, shared instance that PresentationModule sets as the definition function.
     */
    public static final PresentationModuleBatteryLevelsFactory INSTANCE = new PresentationModuleBatteryLevelsFactory();

    PresentationModuleBatteryLevelsFactory() {
        // Arity 2 matches Function2: the scope receiver and the definition parameters.
        super(2);
    }

    @Override
    public final BatteryLevelsViewModel invoke(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // RefreshSensorUseCase is a Factory, so each view model gets its own; SensorUseCase is a
        // Single, so it is shared. Two requests therefore yield two view models with different
        // refresh objects but the same sensor use case.
        return new BatteryLevelsViewModel((RefreshSensorUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(RefreshSensorUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (SensorUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SensorUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
