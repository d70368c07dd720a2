/*
 * Builds a UserPreferencesViewModel from five scope lookups: setters and getters for temperature
 * scale and pressure unit, plus the StateReducer.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.StateReducer;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.settings.SetPressureUnit;
import au.com.valnetor.local.domain.settings.SetTemperatureScale;
import au.com.valnetor.local.presentation.settings.preferences.UserPreferencesViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PresentationModuleUserPreferencesFactory extends Lambda<UserPreferencesViewModel> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, UserPreferencesViewModel> {
    /**
     * A shared, stateless definition function set by PresentationModule.
     */
    public static final PresentationModuleUserPreferencesFactory INSTANCE = new PresentationModuleUserPreferencesFactory();

    PresentationModuleUserPreferencesFactory() {
        // Arity 2 matches Function2.
        super(2);
    }

    @Override
    public final UserPreferencesViewModel invoke(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        // Throws on a null parameters object, naming it in the message.
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments follow the constructor order, which mixes setters, the reducer and getters, so
        // keep the casts in step with it. The four settings objects are Factories, but all wrap
        // the one UserSettingsRepository Single, so each setter and its getter work on the same
        // repository object. StateReducer is a Single shared with HubCommunicator and
        // CleaningStore.
        return new UserPreferencesViewModel((SetTemperatureScale) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SetTemperatureScale.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (StateReducer) $this$viewModel.get(Reflection.getOrCreateKotlinClass(StateReducer.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (GetTemperatureScale) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetTemperatureScale.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (GetPressureUnit) $this$viewModel.get(Reflection.getOrCreateKotlinClass(GetPressureUnit.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (SetPressureUnit) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SetPressureUnit.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
