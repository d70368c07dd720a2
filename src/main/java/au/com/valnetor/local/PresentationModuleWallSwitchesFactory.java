/*
 * Builds a WallSwitchesViewModel on the CleaningStore Single resolved from the scope.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.cleaning.store.CleaningStore;
import au.com.valnetor.local.presentation.wallswitches.WallSwitchesViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PresentationModuleWallSwitchesFactory extends Lambda<WallSwitchesViewModel> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, WallSwitchesViewModel> {
    /**
     * A shared, stateless definition function registered by PresentationModule.
     */
    public static final PresentationModuleWallSwitchesFactory INSTANCE = new PresentationModuleWallSwitchesFactory();

    PresentationModuleWallSwitchesFactory() {
        super(2);
    }

    @Override
    public final WallSwitchesViewModel invoke(org.koin.core.scope.Scope $this$viewModel, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // CleaningStore is a Single, so every WallSwitchesViewModel holds the same store. Creating
        // the first one also builds AppState, AppStateStore and StateReducer if they do not exist
        // yet.
        return new WallSwitchesViewModel((CleaningStore) $this$viewModel.get(Reflection.getOrCreateKotlinClass(CleaningStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
