package au.com.valnetor.local;

import au.com.valnetor.local.domain.settings.SetPressureUnit;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Creates a fresh setter per request over the shared UserSettingsRepository. This is the same
 * repository every GetPressureUnit instance wraps.
 */
final class UseCaseModuleSetPressureUnitFactory extends l<SetPressureUnit> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SetPressureUnit> {
    public static final UseCaseModuleSetPressureUnitFactory INSTANCE = new UseCaseModuleSetPressureUnitFactory();

    UseCaseModuleSetPressureUnitFactory() {
        super(2);
    }

    @Override
    public final SetPressureUnit a(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new SetPressureUnit((UserSettingsRepository) $this$factory.get(r.b(UserSettingsRepository.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
