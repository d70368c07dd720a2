package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.StateReducer;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.settings.SetPressureUnit;
import au.com.valnetor.local.domain.settings.SetTemperatureScale;
import au.com.valnetor.local.presentation.settings.preferences.UserPreferencesViewModel;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Receives the StateReducer directly, alongside the getters and setters for scale and unit. The
 * four settings objects are fresh per view model but all wrap one UserSettingsRepository, so
 * setter and getter act on the same repository.
 */
final class PresentationModuleUserPreferencesFactory extends l<UserPreferencesViewModel> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, UserPreferencesViewModel> {
    public static final PresentationModuleUserPreferencesFactory INSTANCE = new PresentationModuleUserPreferencesFactory();

    PresentationModuleUserPreferencesFactory() {
        super(2);
    }

    @Override
    public final UserPreferencesViewModel a(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new UserPreferencesViewModel((SetTemperatureScale) $this$viewModel.get(r.b(SetTemperatureScale.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (StateReducer) $this$viewModel.get(r.b(StateReducer.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (GetTemperatureScale) $this$viewModel.get(r.b(GetTemperatureScale.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (GetPressureUnit) $this$viewModel.get(r.b(GetPressureUnit.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (SetPressureUnit) $this$viewModel.get(r.b(SetPressureUnit.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
