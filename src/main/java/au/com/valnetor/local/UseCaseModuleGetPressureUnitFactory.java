package au.com.valnetor.local;

import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Creates a new object each time, but all instances wrap the single UserSettingsRepository that
 * SetPressureUnit also receives.
 */
final class UseCaseModuleGetPressureUnitFactory extends l<GetPressureUnit> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, GetPressureUnit> {
    public static final UseCaseModuleGetPressureUnitFactory INSTANCE = new UseCaseModuleGetPressureUnitFactory();

    UseCaseModuleGetPressureUnitFactory() {
        super(2);
    }

    @Override
    public final GetPressureUnit a(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new GetPressureUnit((UserSettingsRepository) $this$factory.get(r.b(UserSettingsRepository.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
