package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Factory that needs only the HubCommunicator. SensorSupportMonitor, SensorCardsViewModel and
 * SensorSettingsController each receive their own instance over that one communicator.
 */
final class UseCaseModuleRefreshCommonAppSettingsFactory extends l<RefreshCommonAppSettingsUseCase> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, RefreshCommonAppSettingsUseCase> {
    public static final UseCaseModuleRefreshCommonAppSettingsFactory INSTANCE = new UseCaseModuleRefreshCommonAppSettingsFactory();

    UseCaseModuleRefreshCommonAppSettingsFactory() {
        super(2);
    }

    @Override
    public final RefreshCommonAppSettingsUseCase a(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new RefreshCommonAppSettingsUseCase((HubCommunicator) $this$factory.get(r.b(HubCommunicator.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
