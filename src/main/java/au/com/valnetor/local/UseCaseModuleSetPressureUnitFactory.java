/*
 * Builds a new SetPressureUnit for each request, wrapping the UserSettingsRepository Single.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.settings.SetPressureUnit;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleSetPressureUnitFactory extends Lambda<SetPressureUnit> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SetPressureUnit> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleSetPressureUnitFactory INSTANCE = new UseCaseModuleSetPressureUnitFactory();

    UseCaseModuleSetPressureUnitFactory() {
        super(2);
    }

    @Override
    public final SetPressureUnit invoke(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The repository is a Single, so the setter held by UserPreferencesViewModel and any
        // GetPressureUnit created elsewhere, such as in SensorCardsViewModel, work on the same
        // UnitPreferences object.
        return new SetPressureUnit((UserSettingsRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(UserSettingsRepository.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
