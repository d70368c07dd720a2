/*
 * Builds a SensorThresholdUseCase for each request from the AppStateStore and HubCommunicator
 * Singles plus the pressure-unit and temperature-scale readers.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.sensor.usecase.SensorThresholdUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleSensorThresholdFactory extends Lambda<SensorThresholdUseCase> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorThresholdUseCase> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleSensorThresholdFactory INSTANCE = new UseCaseModuleSensorThresholdFactory();

    UseCaseModuleSensorThresholdFactory() {
        // Arity 2 matches Function2.
        super(2);
    }

    @Override
    public final SensorThresholdUseCase invoke(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // Four lookups run in constructor order. The two Singles are shared, while GetPressureUnit
        // and GetTemperatureScale are Factories and come out new for each threshold use case. For
        // example, one SensorSettingsController request yields a new SensorThresholdUseCase
        // holding two new readers, plus another two readers for the controller itself, all four
        // wrapping the same UserSettingsRepository.
        return new SensorThresholdUseCase((AppStateStore) $this$factory.get(Reflection.getOrCreateKotlinClass(AppStateStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (HubCommunicator) $this$factory.get(Reflection.getOrCreateKotlinClass(HubCommunicator.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (GetPressureUnit) $this$factory.get(Reflection.getOrCreateKotlinClass(GetPressureUnit.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (GetTemperatureScale) $this$factory.get(Reflection.getOrCreateKotlinClass(GetTemperatureScale.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
