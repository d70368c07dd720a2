package au.com.valnetor.local;

import au.com.valnetor.local.domain.cleaning.store.CleaningStore;
import au.com.valnetor.local.presentation.wallswitches.WallSwitchesViewModel;

import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;

/**
 * Its only dependency is the CleaningStore Single. Every wall switches view model therefore works
 * on one store, and through it on the app-wide AppStateStore and StateReducer.
 */
final class PresentationModuleWallSwitchesFactory extends l<WallSwitchesViewModel> implements m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, WallSwitchesViewModel> {
    public static final PresentationModuleWallSwitchesFactory INSTANCE = new PresentationModuleWallSwitchesFactory();

    PresentationModuleWallSwitchesFactory() {
        super(2);
    }

    @Override
    public final WallSwitchesViewModel a(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        k.d($this$viewModel, "$this$viewModel");
        k.d(it, "it");
        return new WallSwitchesViewModel((CleaningStore) $this$viewModel.get(r.b(CleaningStore.class), (org.koin.a.h.a_2) null, (e.f.a.a_2) null));
    }
}
