/*
 * Builds a new SetTemperatureScale for each request, wrapping the UserSettingsRepository Single.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.settings.SetTemperatureScale;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleSetTemperatureScaleFactory extends Lambda<SetTemperatureScale> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SetTemperatureScale> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleSetTemperatureScaleFactory INSTANCE = new UseCaseModuleSetTemperatureScaleFactory();

    UseCaseModuleSetTemperatureScaleFactory() {
        super(2);
    }

    @Override
    public final SetTemperatureScale invoke(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The repository is a Single, so this setter in UserPreferencesViewModel and the
        // GetTemperatureScale readers in the sensor view models all wrap one UnitPreferences
        // object. The first request also creates it from the Android context.
        return new SetTemperatureScale((UserSettingsRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(UserSettingsRepository.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
