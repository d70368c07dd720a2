package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.AppState;
import au.com.valnetor.local.domain.reducer.AppStateStore;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Builds the AppStateStore Single around the shared AppState. Anything else resolving AppState
 * gets the same instance the store holds.
 */
final class DomainModuleAppStateStoreFactory extends l<AppStateStore> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppStateStore> {
    public static final DomainModuleAppStateStoreFactory INSTANCE = new DomainModuleAppStateStoreFactory();

    DomainModuleAppStateStoreFactory() {
        super(2);
    }

    @Override
    public final AppStateStore a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return new AppStateStore((AppState) $this$single.get(r.b(AppState.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
