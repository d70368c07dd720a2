/*
 * Watches the stored tyre thresholds and repairs them on the hub when they are bad. It acts when
 * the maximum tyre temperature or the minimum tyre pressure is Invalid and neither is Empty. It
 * then sends a SetThresholdsAction that keeps any Valid field and swaps the other for a fixed
 * default. Nothing is watched until start is called.
 */
package au.com.valnetor.local.domain.sensor.usecase;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.ValidationResult;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.command.SetThresholdsAction;
import au.com.valnetor.local.domain.text.RxSchedulersKt;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public final class TmpsThresholdUseCase {

    private final AppStateStore store;
    private final HubCommunicator communicator;

    /**
     * Holds the store subscription made in start; it is null before start runs.
     */
    private Disposable subscription;

    public TmpsThresholdUseCase(AppStateStore store, HubCommunicator hubCommunicator) {
        this.store = store;
        this.communicator = hubCommunicator;
    }

    public void start() {
        // The first filter needs at least one Invalid field, and the second drops any emission
        // where either field is Empty. For example, temperature Invalid with pressure Empty is
        // dropped, while temperature Invalid with pressure Valid passes.
        subscription = RxSchedulersKt.subscribeOnIo(store.select(ErrantThresholdSelector.INSTANCE))
                .filter(thresholds -> thresholds.getMaximumThresholdTyreTemperature() instanceof ValidationResult.Invalid
                            || thresholds.getMinimumThresholdTyrePressure() instanceof ValidationResult.Invalid)
                .filter(thresholds -> !(thresholds.getMaximumThresholdTyreTemperature() instanceof ValidationResult.Empty)
                                    && !(thresholds.getMinimumThresholdTyrePressure() instanceof ValidationResult.Empty))
                .subscribe(thresholds -> {
                    Timber.d("Errant TMPS thresholds found. " + thresholds, new Object[0]);

                    // A field that is not Valid falls back to its constant. With an Invalid
                    // temperature and a Valid pressure, only the temperature is replaced.
                    double maxTemp = (thresholds.getMaximumThresholdTyreTemperature() instanceof ValidationResult.Valid)
                                        ? ((Number) ((ValidationResult.Valid)thresholds.getMaximumThresholdTyreTemperature()).getValidValue()).doubleValue()
                                        : 68.333;
                    double minPressure = (thresholds.getMinimumThresholdTyrePressure() instanceof ValidationResult.Valid)
                                        ? ((Number) ((ValidationResult.Valid)thresholds.getMinimumThresholdTyrePressure()).getValidValue()).doubleValue()
                                        : 220.632;

                    // The constructor takes pressure first, then temperature.
                    SetThresholdsAction fixedThresholdAction = new SetThresholdsAction(minPressure, maxTemp);

                    Timber.d("Writing valid values to CN103: " + fixedThresholdAction, new Object[0]);
                    // Each emission that passes both filters sends one command.
                    communicator.sendCommand(fixedThresholdAction);
                });
    }
}
