package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.StateReducer;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Creates the one HubCommunicator from the StateReducer. StateReducer is defined in UseCaseModule,
 * so this resolves only when all three modules are loaded.
 */
final class DomainModuleHubCommunicatorFactory extends l<HubCommunicator> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, HubCommunicator> {
    public static final DomainModuleHubCommunicatorFactory INSTANCE = new DomainModuleHubCommunicatorFactory();

    DomainModuleHubCommunicatorFactory() {
        super(2);
    }

    @Override
    public final HubCommunicator a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        Object companion = HubCommunicator.Companion;
        return new HubCommunicator((StateReducer) $this$single.get(r.b(StateReducer.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
