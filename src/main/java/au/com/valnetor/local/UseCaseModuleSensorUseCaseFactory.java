/*
 * Builds the SensorUseCase Single from the AppStateStore and HubCommunicator Singles.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleSensorUseCaseFactory extends Lambda<SensorUseCase> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorUseCase> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleSensorUseCaseFactory INSTANCE = new UseCaseModuleSensorUseCaseFactory();

    UseCaseModuleSensorUseCaseFactory() {
        super(2);
    }

    @Override
    public final SensorUseCase invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Runs once per container, and the sensor view models and BatteryLevelsViewModel then
        // share the result. The AppStateStore lookup comes first, so HubCommunicator's own
        // StateReducer lookup finds that store already built.
        return new SensorUseCase((AppStateStore) $this$single.get(Reflection.getOrCreateKotlinClass(AppStateStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (HubCommunicator) $this$single.get(Reflection.getOrCreateKotlinClass(HubCommunicator.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
