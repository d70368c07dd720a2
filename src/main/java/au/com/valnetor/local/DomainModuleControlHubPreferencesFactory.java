/*
 * Creates ControlHubPreferences from the Android context that AppModulesKt.startKoinWith
 * registered in Koin.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.text.ControlHubPreferences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;

final class DomainModuleControlHubPreferencesFactory extends Lambda<ControlHubPreferences> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ControlHubPreferences> {
    /**
     * A shared, stateless definition function that DomainModule hands to its BeanDefinition.
     */
    public static final DomainModuleControlHubPreferencesFactory INSTANCE = new DomainModuleControlHubPreferencesFactory();

    DomainModuleControlHubPreferencesFactory() {
        super(2);
    }

    @Override
    public final ControlHubPreferences invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Reads the registered context from the scope. Without that registration the call fails
        // and no preferences object is built. Because the kind is Single, every holder, such as
        // BrightnessViewModel, gets this one object.
        return new ControlHubPreferences(ModuleExtKt.androidContext($this$single));
    }
}
