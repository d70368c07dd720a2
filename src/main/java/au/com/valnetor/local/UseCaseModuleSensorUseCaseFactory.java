package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * A Single built from the shared store and hub communicator. Every sensor view model resolving
 * SensorUseCase receives this one instance.
 */
final class UseCaseModuleSensorUseCaseFactory extends l<SensorUseCase> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorUseCase> {
    public static final UseCaseModuleSensorUseCaseFactory INSTANCE = new UseCaseModuleSensorUseCaseFactory();

    UseCaseModuleSensorUseCaseFactory() {
        super(2);
    }

    @Override
    public final SensorUseCase a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return new SensorUseCase((AppStateStore) $this$single.get(r.b(AppStateStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (HubCommunicator) $this$single.get(r.b(HubCommunicator.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
