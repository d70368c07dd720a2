/*
 * Builds a BrightnessViewModel around the ControlHubPreferences Single from DomainModule.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.text.ControlHubPreferences;
import au.com.valnetor.local.presentation.sensors.viewmodels.BrightnessViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PresentationModuleBrightnessFactory extends Lambda<BrightnessViewModel> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, BrightnessViewModel> {
    /**
     * A shared, stateless definition function registered by PresentationModule.
     */
    public static final PresentationModuleBrightnessFactory INSTANCE = new PresentationModuleBrightnessFactory();

    PresentationModuleBrightnessFactory() {
        super(2);
    }

    @Override
    public final BrightnessViewModel invoke(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope, naming the receiver.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Every new view model gets the same preferences object. The first lookup also needs the
        // Android context to be registered, because ControlHubPreferences is built from it on
        // first request.
        return new BrightnessViewModel((ControlHubPreferences) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ControlHubPreferences.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
