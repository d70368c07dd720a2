package au.com.valnetor.local;

import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.reducer.AppStateStore;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * A Single over AppStateStore. The propane, sensors and sensor cards view models all receive this
 * one instance.
 */
final class UseCaseModuleConnectionStatusFactory extends l<ConnectionStatus> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ConnectionStatus> {
    public static final UseCaseModuleConnectionStatusFactory INSTANCE = new UseCaseModuleConnectionStatusFactory();

    UseCaseModuleConnectionStatusFactory() {
        super(2);
    }

    @Override
    public final ConnectionStatus a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return new ConnectionStatus((AppStateStore) $this$single.get(r.b(AppStateStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
