/*
 * Builds a new GetTemperatureScale for each request, wrapping the UserSettingsRepository Single.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleGetTemperatureScaleFactory extends Lambda<GetTemperatureScale> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, GetTemperatureScale> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleGetTemperatureScaleFactory INSTANCE = new UseCaseModuleGetTemperatureScaleFactory();

    UseCaseModuleGetTemperatureScaleFactory() {
        super(2);
    }

    @Override
    public final GetTemperatureScale invoke(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The repository is a Single, so the separate GetTemperatureScale objects held by
        // SensorsViewModel and SensorSettingsViewModel both read from the same UnitPreferences
        // object. The first request also creates that repository from the Android context.
        return new GetTemperatureScale((UserSettingsRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(UserSettingsRepository.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
