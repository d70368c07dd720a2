package au.com.valnetor.local;

import au.com.valnetor.local.domain.settings.SetTemperatureScale;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Creates a fresh object per request around the shared UserSettingsRepository. This is the same
 * repository instance that every GetTemperatureScale is built on.
 */
final class UseCaseModuleSetTemperatureScaleFactory extends l<SetTemperatureScale> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SetTemperatureScale> {
    public static final UseCaseModuleSetTemperatureScaleFactory INSTANCE = new UseCaseModuleSetTemperatureScaleFactory();

    UseCaseModuleSetTemperatureScaleFactory() {
        super(2);
    }

    @Override
    public final SetTemperatureScale a(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new SetTemperatureScale((UserSettingsRepository) $this$factory.get(r.b(UserSettingsRepository.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
