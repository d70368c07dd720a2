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
final class UseCaseModuleRefreshCommonAppSettingsFactory extends l<RefreshCommonAppSettingsUseCase> implements m<org.koin.a.j.a_2, org.koin.a.g.a_2, RefreshCommonAppSettingsUseCase> {
    public static final UseCaseModuleRefreshCommonAppSettingsFactory INSTANCE = new UseCaseModuleRefreshCommonAppSettingsFactory();

    UseCaseModuleRefreshCommonAppSettingsFactory() {
        super(2);
    }

    @Override
    public final RefreshCommonAppSettingsUseCase a(org.koin.a.j.a_2 $this$factory, org.koin.a.g.a_2 it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new RefreshCommonAppSettingsUseCase((HubCommunicator) $this$factory.a(r.b(HubCommunicator.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
