/*
 * Maps an AppState to its common app settings, typed as tyre thresholds, as one shared
 * single-argument function that TmpsThresholdUseCase hands to the store's select.
 */
package au.com.valnetor.local.domain.sensor.usecase;

import au.com.valnetor.local.domain.reducer.AppState;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ErrantThresholdSelector extends Lambda<TyreThresholds> implements Function1<AppState, TyreThresholds> {

    final static ErrantThresholdSelector INSTANCE = new ErrantThresholdSelector();

    ErrantThresholdSelector() {
        super(1);
    }

    @Override
    public TyreThresholds invoke(AppState state) {
        return state.getCommonAppSettings();
    }
}
