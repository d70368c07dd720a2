package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.TmpsThresholdUseCase;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * A Single built from the same AppStateStore and HubCommunicator as SensorUseCase. It is created
 * on its first request and reused after that.
 */
final class UseCaseModuleTmpsThresholdFactory extends l<TmpsThresholdUseCase> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TmpsThresholdUseCase> {
    public static final UseCaseModuleTmpsThresholdFactory INSTANCE = new UseCaseModuleTmpsThresholdFactory();

    UseCaseModuleTmpsThresholdFactory() {
        super(2);
    }

    @Override
    public final TmpsThresholdUseCase a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return new TmpsThresholdUseCase((AppStateStore) $this$single.get(r.b(AppStateStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (HubCommunicator) $this$single.get(r.b(HubCommunicator.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
