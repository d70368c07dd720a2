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
final class UseCaseModuleSetPressureUnitFactory extends l<SetPressureUnit> implements m<org.koin.a.j.a_2, org.koin.a.g.a_2, SetPressureUnit> {
    public static final UseCaseModuleSetPressureUnitFactory INSTANCE = new UseCaseModuleSetPressureUnitFactory();

    UseCaseModuleSetPressureUnitFactory() {
        super(2);
    }

    @Override
    public final SetPressureUnit a(org.koin.a.j.a_2 $this$factory, org.koin.a.g.a_2 it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new SetPressureUnit((UserSettingsRepository) $this$factory.a(r.b(UserSettingsRepository.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
