/*
 * Supplies the AppState that DomainModule registers as a Single, built from constructor arguments
 * alone without any lookup in the scope.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.AppState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DomainModuleAppStateFactory extends Lambda<AppState> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppState> {
    /**
     * One stateless object serves as the definition function for every container.
     */
    public static final DomainModuleAppStateFactory INSTANCE = new DomainModuleAppStateFactory();

    DomainModuleAppStateFactory() {
        super(2);
    }

    @Override
    public final AppState invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Runs once per container because the kind is Single. AppStateStore then receives this
        // same object.
        return new AppState(null, null, 0, null, false, false, null, null, null, null, null, 2047, null);
    }
}
