package au.com.valnetor.local;

import au.com.valnetor.local.domain.text.ControlHubPreferences;
import au.com.valnetor.local.presentation.sensors.viewmodels.BrightnessViewModel;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Wraps the ControlHubPreferences Single, so every BrightnessViewModel, including one recreated
 * later, shares the same preferences object.
 */
final class PresentationModuleBrightnessFactory extends l<BrightnessViewModel> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, BrightnessViewModel> {
    public static final PresentationModuleBrightnessFactory INSTANCE = new PresentationModuleBrightnessFactory();

    PresentationModuleBrightnessFactory() {
        super(2);
    }

    @Override
    public final BrightnessViewModel a(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new BrightnessViewModel((ControlHubPreferences) $this$viewModel.get(r.b(ControlHubPreferences.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
