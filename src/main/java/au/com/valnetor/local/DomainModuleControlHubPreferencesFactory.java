package au.com.valnetor.local;

import au.com.valnetor.local.domain.text.ControlHubPreferences;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;

import org.koin.android.b.b.b_2;

/**
 * The one ControlHubPreferences for the app. It is built from a value taken from the scope itself
 * rather than from another definition here.
 */
final class DomainModuleControlHubPreferencesFactory extends l<ControlHubPreferences> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ControlHubPreferences> {
    public static final DomainModuleControlHubPreferencesFactory INSTANCE = new DomainModuleControlHubPreferencesFactory();

    DomainModuleControlHubPreferencesFactory() {
        super(2);
    }

    @Override
    public final ControlHubPreferences a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return new ControlHubPreferences(b_2.a($this$single));
    }
}
