/*
 * Builds a new GetPressureUnit for each request, wrapping the UserSettingsRepository Single.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleGetPressureUnitFactory extends Lambda<GetPressureUnit> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, GetPressureUnit> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleGetPressureUnitFactory INSTANCE = new UseCaseModuleGetPressureUnitFactory();

    UseCaseModuleGetPressureUnitFactory() {
        super(2);
    }

    @Override
    public final GetPressureUnit invoke(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The repository is a Single, so two GetPressureUnit objects from separate requests still
        // read from the same UnitPreferences object. For example, one might sit in
        // SensorCardsViewModel and another in SensorThresholdUseCase.
        return new GetPressureUnit((UserSettingsRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(UserSettingsRepository.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
