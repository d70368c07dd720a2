package au.com.valnetor.local;

import au.com.valnetor.local.preferences.UnitPreferences;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;

import org.koin.android.b.b.b_2;

/**
 * UnitPreferences is exposed only as UserSettingsRepository. All four get and set unit and scale
 * use cases wrap this single instance.
 */
final class DomainModuleUserSettingsFactory extends l<UserSettingsRepository> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, UserSettingsRepository> {
    public static final DomainModuleUserSettingsFactory INSTANCE = new DomainModuleUserSettingsFactory();

    DomainModuleUserSettingsFactory() {
        super(2);
    }

    @Override
    public final UserSettingsRepository a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return (UserSettingsRepository) new UnitPreferences(b_2.a($this$single));
    }
}
