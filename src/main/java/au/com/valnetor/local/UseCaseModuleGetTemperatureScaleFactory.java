package au.com.valnetor.local;

import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Creates a fresh object each time, but always over the one UserSettingsRepository Single. Every
 * instance therefore works with the same repository that SetTemperatureScale receives.
 */
final class UseCaseModuleGetTemperatureScaleFactory extends l<GetTemperatureScale> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, GetTemperatureScale> {
    public static final UseCaseModuleGetTemperatureScaleFactory INSTANCE = new UseCaseModuleGetTemperatureScaleFactory();

    UseCaseModuleGetTemperatureScaleFactory() {
        super(2);
    }

    @Override
    public final GetTemperatureScale a(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new GetTemperatureScale((UserSettingsRepository) $this$factory.get(r.b(UserSettingsRepository.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
