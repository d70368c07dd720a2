package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.reducer.StateReducer;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Builds the shared reducer over the AppStateStore Single. Because both are Singles, the reducer
 * is always bound to the same store that other use cases receive.
 */
final class UseCaseModuleStateReducerFactory extends l<StateReducer> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, StateReducer> {
    public static final UseCaseModuleStateReducerFactory INSTANCE = new UseCaseModuleStateReducerFactory();

    UseCaseModuleStateReducerFactory() {
        super(2);
    }

    @Override
    public final StateReducer a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return new StateReducer((AppStateStore) $this$single.get(r.b(AppStateStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
