/*
 * Builds the TmpsThresholdUseCase Single from the AppStateStore and HubCommunicator Singles.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.usecase.TmpsThresholdUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UseCaseModuleTmpsThresholdFactory extends Lambda<TmpsThresholdUseCase> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TmpsThresholdUseCase> {
    /**
     * A shared, stateless definition function for UseCaseModule.
     */
    public static final UseCaseModuleTmpsThresholdFactory INSTANCE = new UseCaseModuleTmpsThresholdFactory();

    UseCaseModuleTmpsThresholdFactory() {
        // Arity 2 matches Function2.
        super(2);
    }

    @Override
    public final TmpsThresholdUseCase invoke(org.koin.core.scope.Scope $this$single, org.koin.core.parameter.DefinitionParameters it) {
        // Throws at once on a null scope.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Runs once per container, on the first request by class. Unlike SensorThresholdUseCase,
        // which is a Factory, this object is shared by all holders, and its two dependencies are
        // the same AppStateStore and HubCommunicator that every other use case receives.
        return new TmpsThresholdUseCase((AppStateStore) $this$single.get(Reflection.getOrCreateKotlinClass(AppStateStore.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null), (HubCommunicator) $this$single.get(Reflection.getOrCreateKotlinClass(HubCommunicator.class), (org.koin.core.qualifier.Qualifier) null, (kotlin.jvm.functions.Function0) null));
    }
}
