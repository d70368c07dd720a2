/*
 * Builds a RefreshCommonAppSettingsUseCase for each request around the HubCommunicator Single.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleRefreshCommonAppSettingsFactory extends Lambda<RefreshCommonAppSettingsUseCase> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, RefreshCommonAppSettingsUseCase> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleRefreshCommonAppSettingsFactory INSTANCE = new UseCaseModuleRefreshCommonAppSettingsFactory();

    UseCaseModuleRefreshCommonAppSettingsFactory() {
        super(2);
    }

    @Override
    public final RefreshCommonAppSettingsUseCase invoke(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The use case is a Factory, but its HubCommunicator is a Single. So the refresh objects
        // held by SensorCardsViewModel, SensorSettingsController and SensorSupportMonitor are
        // distinct yet all go through one communicator. A first request also builds the
        // StateReducer chain under HubCommunicator.
        return new RefreshCommonAppSettingsUseCase((HubCommunicator) $this$factory.get(Reflection.getOrCreateKotlinClass(HubCommunicator.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
