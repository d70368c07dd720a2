package au.com.valnetor.local;

import au.com.valnetor.local.domain.cleaning.store.CleaningStore;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.reducer.StateReducer;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * A Single holding both the AppStateStore and StateReducer Singles, so it shares them with
 * HubCommunicator and the rest of the app. WallSwitchesViewModel resolves it.
 */
final class UseCaseModuleCleaningStoreFactory extends l<CleaningStore> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, CleaningStore> {
    public static final UseCaseModuleCleaningStoreFactory INSTANCE = new UseCaseModuleCleaningStoreFactory();

    UseCaseModuleCleaningStoreFactory() {
        super(2);
    }

    @Override
    public final CleaningStore a(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$single, "$this$single");
        k.d(it, "it");
        return new CleaningStore((AppStateStore) $this$single.get(r.b(AppStateStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null), (StateReducer) $this$single.get(r.b(StateReducer.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
