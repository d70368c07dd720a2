package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.TemperatureSensorUseCase;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Creates a new instance per request. AppStateStore and HubCommunicator are the shared Singles,
 * while RefreshSensorUseCase is a Factory, so each TemperatureSensorUseCase gets its own refresh
 * object.
 */
final class UseCaseModuleTemperatureSensorFactory extends l<TemperatureSensorUseCase> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TemperatureSensorUseCase> {
    public static final UseCaseModuleTemperatureSensorFactory INSTANCE = new UseCaseModuleTemperatureSensorFactory();

    UseCaseModuleTemperatureSensorFactory() {
        super(2);
    }

    @Override
    public final TemperatureSensorUseCase a(org.koin.core.scope.Scope $this$factory, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$factory, "$this$factory");
        k.d(it, "it");
        return new TemperatureSensorUseCase((AppStateStore) $this$factory.get(r.b(AppStateStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (HubCommunicator) $this$factory.get(r.b(HubCommunicator.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (RefreshSensorUseCase) $this$factory.get(r.b(RefreshSensorUseCase.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
