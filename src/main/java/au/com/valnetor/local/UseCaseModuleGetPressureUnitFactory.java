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
final class UseCaseModuleGetPressureUnitFactory extends l<GetPressureUnit> implements m<org.koin.a.j.a_2, org.koin.a.g.a_2, GetPressureUnit> {
    public static final UseCaseModuleGetPressureUnitFactory INSTANCE = new UseCaseModuleGetPressureUnitFactory();

    UseCaseModuleGetPressureUnitFactory() {
        super(2);
    }

    @Override
    public final GetPressureUnit a(org.koin.a.j.a_2 $this$factory, org.koin.a.g.a_2 it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new GetPressureUnit((UserSettingsRepository) $this$factory.a(r.b(UserSettingsRepository.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
