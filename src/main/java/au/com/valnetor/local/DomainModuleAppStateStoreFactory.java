/*
 * Builds the AppStateStore Single by resolving AppState from the same scope and handing it to the
 * store's constructor.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.reducer.AppState;
import au.com.valnetor.local.domain.reducer.AppStateStore;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class DomainModuleAppStateStoreFactory extends Lambda<AppStateStore> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppStateStore> {
    public static final DomainModuleAppStateStoreFactory INSTANCE = new DomainModuleAppStateStoreFactory();

    DomainModuleAppStateStoreFactory() {
        super(2);
    }

    @Override
    public final AppStateStore invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope, naming the receiver in the message.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Resolves AppState by class with no qualifier or parameters. The first call creates that
        // Single. If the container has no AppState definition, Koin throws here instead of
        // returning null.
        return new AppStateStore((AppState) $this$single.get(Reflection.getOrCreateKotlinClass(AppState.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
