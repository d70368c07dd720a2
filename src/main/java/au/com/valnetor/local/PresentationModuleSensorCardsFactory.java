/*
 * Assembles a SensorCardsViewModel from five scope lookups: the sensor use case, the
 * common-settings refresh, the temperature-scale and pressure-unit readers, and the connection
 * status.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorCardsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PresentationModuleSensorCardsFactory extends Lambda<SensorCardsViewModel> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorCardsViewModel> {
    /**
     * A stateless, shared instance that PresentationModule sets as the definition function.
     */
    public static final PresentationModuleSensorCardsFactory INSTANCE = new PresentationModuleSensorCardsFactory();

    PresentationModuleSensorCardsFactory() {
        // Arity 2 matches Function2.
        super(2);
    }

    @Override
    public final SensorCardsViewModel invoke(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Lookups run left to right in constructor order. SensorUseCase and ConnectionStatus are
        // Singles. RefreshCommonAppSettingsUseCase, GetTemperatureScale and GetPressureUnit are
        // Factories, so each view model gets new ones. The two readers still share one
        // UserSettingsRepository, and the refresh wraps the HubCommunicator Single. A missing
        // definition for any of the five makes Koin throw, and no view model is made.
        return new SensorCardsViewModel((SensorUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SensorUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (RefreshCommonAppSettingsUseCase) $this$viewModel.get(Reflection.getOrCreateKotlinClass(RefreshCommonAppSettingsUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (GetTemperatureScale) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetTemperatureScale.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (GetPressureUnit) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetPressureUnit.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (ConnectionStatus) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ConnectionStatus.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
