/*
 * Builds a TemperatureSensorUseCase for each request from the AppStateStore and HubCommunicator
 * Singles and a new RefreshSensorUseCase.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.TemperatureSensorUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleTemperatureSensorFactory extends Lambda<TemperatureSensorUseCase> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TemperatureSensorUseCase> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleTemperatureSensorFactory INSTANCE = new UseCaseModuleTemperatureSensorFactory();

    UseCaseModuleTemperatureSensorFactory() {
        super(2);
    }

    @Override
    public final TemperatureSensorUseCase invoke(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // Three lookups run in constructor order. The RefreshSensorUseCase lookup runs that
        // Factory again, which resolves HubCommunicator and AppStateStore a second time and gets
        // the same two Singles back, so this use case and its refresh object share state. Each
        // SensorSettingsViewModel request therefore creates two new objects here: this use case
        // and its refresh helper.
        return new TemperatureSensorUseCase((AppStateStore) $this$factory.get(Reflection.getOrCreateKotlinClass(AppStateStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (HubCommunicator) $this$factory.get(Reflection.getOrCreateKotlinClass(HubCommunicator.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (RefreshSensorUseCase) $this$factory.get(Reflection.getOrCreateKotlinClass(RefreshSensorUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
