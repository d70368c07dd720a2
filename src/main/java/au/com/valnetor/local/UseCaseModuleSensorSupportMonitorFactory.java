/*
 * Builds the SensorSupportMonitor Single from the AppStateStore Single and two refresh use cases
 * resolved from the scope.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorSupportMonitor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleSensorSupportMonitorFactory extends Lambda<SensorSupportMonitor> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSupportMonitor> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleSensorSupportMonitorFactory INSTANCE = new UseCaseModuleSensorSupportMonitorFactory();

    UseCaseModuleSensorSupportMonitorFactory() {
        super(2);
    }

    @Override
    public final SensorSupportMonitor invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The two refresh use cases are Factories, but this runs only once per container, so the
        // monitor keeps the instances made here for its whole lifetime. Both wrap the
        // HubCommunicator Single, and RefreshSensorUseCase also gets the same AppStateStore passed
        // as the first argument, so all references lead to shared state. A missing definition
        // makes Koin throw and leaves the Single uncreated.
        return new SensorSupportMonitor((AppStateStore) $this$single.get(Reflection.getOrCreateKotlinClass(AppStateStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (RefreshSensorUseCase) $this$single.get(Reflection.getOrCreateKotlinClass(RefreshSensorUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (RefreshCommonAppSettingsUseCase) $this$single.get(Reflection.getOrCreateKotlinClass(RefreshCommonAppSettingsUseCase.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
