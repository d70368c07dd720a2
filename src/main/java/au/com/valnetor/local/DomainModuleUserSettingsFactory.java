/*
 * Supplies the UserSettingsRepository Single as a UnitPreferences object built on the Android
 * context.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.preferences.UnitPreferences;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;

final class DomainModuleUserSettingsFactory extends Lambda<UserSettingsRepository> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, UserSettingsRepository> {
    /**
     * A shared, stateless definition function set on DomainModule's BeanDefinition.
     */
    public static final DomainModuleUserSettingsFactory INSTANCE = new DomainModuleUserSettingsFactory();

    DomainModuleUserSettingsFactory() {
        super(2);
    }

    @Override
    public final UserSettingsRepository invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The cast returns the object under the repository type. GetTemperatureScale,
        // SetTemperatureScale, GetPressureUnit and SetPressureUnit are Factories, yet each new one
        // receives this single repository.
        return (UserSettingsRepository) new UnitPreferences(ModuleExtKt.androidContext($this$single));
    }
}
