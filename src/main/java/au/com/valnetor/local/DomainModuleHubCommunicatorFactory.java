/*
 * Builds the HubCommunicator Single on top of the StateReducer Single declared in UseCaseModule.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.StateReducer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class DomainModuleHubCommunicatorFactory extends Lambda<HubCommunicator> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, HubCommunicator> {
    public static final DomainModuleHubCommunicatorFactory INSTANCE = new DomainModuleHubCommunicatorFactory();

    DomainModuleHubCommunicatorFactory() {
        super(2);
    }

    @Override
    public final HubCommunicator invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope, before any lookup.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Object companion = HubCommunicator.Companion;
        // On a first request, this lookup resolves AppState, then AppStateStore, then StateReducer
        // before the constructor runs; later requests reuse all of them. DomainModule does not
        // declare StateReducer, so this lookup works only when UseCaseModule is loaded too.
        return new HubCommunicator((StateReducer) $this$single.get(Reflection.getOrCreateKotlinClass(StateReducer.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
