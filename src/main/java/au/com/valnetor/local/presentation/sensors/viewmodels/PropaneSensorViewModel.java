/*
 * Keeps the propane section's tanks, button looks, dialog message and unpairing flag in step with
 * the hub. The constructor combines four streams: slots, the unpairing toggle, propane pairing
 * errors and connection status. Each change recomputes everything on the main thread in update.
 * pairSensor asks the use case for a slot and watches it until a sensor is assigned, then raises
 * pairingComplete. The screen calls resetPairing when its dialog closes, which cancels pairing and
 * clears that flag.
 */
package au.com.valnetor.local.presentation.sensors.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorErrorState;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.domain.sensorerrors.SensorErrorReason;
import au.com.valnetor.local.domain.text.Optional;
import au.com.valnetor.local.domain.text.RxSchedulersKt;
import au.com.valnetor.local.presentation.sensors.buttons.ButtonPair;
import au.com.valnetor.local.presentation.sensors.buttons.ButtonState;
import au.com.valnetor.local.presentation.sensors.tanks.PropaneSensorItem;
import au.com.valnetor.local.presentation.sensors.tanks.PropaneTankSize;
import au.com.valnetor.local.presentation.sensors.viewmodels.base.BaseSensorViewModel;
import au.com.valnetor.local.presentation.sensors.viewmodels.mappers.SensorUiMapper;
import au.com.valnetor.local.presentation.utils.Tuple4;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * View model of the propane tanks: one item per paired propane sensor, pairing with a tank size,
 * unpairing by slot, and the button looks, chosen as SensorsViewModel chooses them for the
 * temperature sensors.
 */
public final class PropaneSensorViewModel extends BaseSensorViewModel {
    private final SensorUseCase sensorUseCase;
    private final RefreshSensorUseCase refreshSensorUseCase;
    private final ConnectionStatus connectionStatus;
    /**
     * Starts at false so combineLatest has a value for it from the start, and getValue in
     * toggleUnpairing is never null.
     */
    private final BehaviorSubject<Boolean> unpairingSubject = BehaviorSubject.createDefault(false);
    private final MutableLiveData<List<PropaneSensorItem>> tanks = new MutableLiveData<>();
    /**
     * Starts idle so the buttons have a look before the first combined emission.
     */
    private final MutableLiveData<ButtonPair> pairingState = new MutableLiveData<>(ButtonPair.IdlePair.instance);
    private final MutableLiveData<ButtonState> pairingMessage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> unpairing = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> pairingComplete = new MutableLiveData<>(false);

    public PropaneSensorViewModel(SensorUseCase sensorUseCase, RefreshSensorUseCase refreshSensorUseCase, ConnectionStatus connectionStatus) {
        this.sensorUseCase = sensorUseCase;
        this.refreshSensorUseCase = refreshSensorUseCase;
        this.connectionStatus = connectionStatus;
        // combineLatest emits only once all four sources have emitted; after that, any single
        // change re-runs update with the latest of each.
        Observable<Tuple4<List<SensorSlot>, Boolean, Optional<SensorErrorState.SensorError>, Boolean>> state = Observable.combineLatest(
                sensorUseCase.observeSensorSlots(), unpairingSubject, sensorUseCase.observeErrorsFor(SensorKind.PROPANE),
                connectionStatus.observeConnected(), Tuple4::new);
        getPresenter().add(RxSchedulersKt.observeOnMainDelayError(state, false)
                .subscribe(it -> update(it.getFirst(), it.getSecond(), it.getThird().getValue(), it.getFourth())));
    }

    private void update(List<SensorSlot> slots, boolean isUnpairing, SensorErrorState.SensorError error, boolean isConnected) {
        List<PropaneSensorItem> items = new ArrayList<>();
        boolean freeSlot = false;
        boolean propanePairing = false;
        boolean otherPairing = false;
        for (SensorSlot slot : slots) {
            // A slot counts as propane when its index is in the propane kind's range.
            boolean propaneSlot = SensorKind.PROPANE.getRange().contains(slot.getSensorIndex());
            // The mapper can return null; only non-null items become tank rows.
            PropaneSensorItem item = SensorUiMapper.toUiModel(slot);
            if (item != null) {
                items.add(item);
            }
            // freeSlot is set when any propane slot is Unknown, propanePairing when a propane slot
            // is pairing, and otherPairing when a slot of another kind is pairing.
            freeSlot |= propaneSlot && slot.getSlotValue() instanceof SensorAssignment.Unknown;
            propanePairing |= propaneSlot && slot.getSlotValue() instanceof SensorAssignment.Pairing;
            otherPairing |= !propaneSlot && slot.getSlotValue() instanceof SensorAssignment.Pairing;
        }

        // Same precedence as the temperature sensors' buttons.
        ButtonPair buttons = !isConnected ? ButtonPair.IdlePair.instance
                : propanePairing ? ButtonPair.PairingPair.instance
                : otherPairing || items.isEmpty() && !freeSlot ? ButtonPair.IdlePair.instance
                : items.isEmpty() ? ButtonPair.AddEnabledPair.instance
                : isUnpairing ? ButtonPair.DonePair.instance
                : !freeSlot ? ButtonPair.AddDisabledPair.instance
                : ButtonPair.ConnectedPair.instance;
        // Unpairing mode lasts only while the buttons offer Done.
        if (isUnpairing && !(buttons instanceof ButtonPair.DonePair)) {
            // Sending false makes combineLatest run update again with unpairing off; for example,
            // unpairing the last tank removes the Done buttons and ends the mode.
            unpairingSubject.onNext(false);
        }
        // Disconnected shows a disabled button. An error shows the timeout text for TIME_OUT and
        // the generic pairing error otherwise. Failing both, a propane pairing shows the pairing
        // state, and anything else shows a normal button that is enabled only with a free slot and
        // no other pairing.
        ButtonState message = !isConnected ? new ButtonState.Normal(ButtonState.getDisabledButton())
                : error != null ? new ButtonState.Error(error.getSensorException().getReason() == SensorErrorReason.TIME_OUT
                        ? R.string.pairing_failed_timeout : R.string.error_pairing_sensor)
                : propanePairing ? ButtonState.Pairing.instance
                : new ButtonState.Normal(freeSlot && !otherPairing ? ButtonState.getNormalButton() : ButtonState.getDisabledButton());

        tanks.setValue(items);
        pairingState.setValue(buttons);
        pairingMessage.setValue(message);
        // Reported true only while unpairing is on and the Done buttons are showing.
        unpairing.setValue(isUnpairing && buttons instanceof ButtonPair.DonePair);
    }

    /**
     * Pairs a propane sensor for a tank of the given size; pairingComplete turns true once its slot
     * holds the sensor.
     */
    public final void pairSensor(PropaneTankSize tankSize) {
        // Cancels any earlier pairing and clears a true left from it, so the new dialog is not
        // dismissed at once.
        resetPairing();
        // A null slot index starts no watch, so pairingComplete stays false.
        Integer slotIndex = sensorUseCase.pairPropaneSensor(tankSize);
        if (slotIndex != null) {
            // takeUntil passes the Assigned emission and then completes; postValue can be called
            // from any thread. An error is only logged, and pairingComplete is not set.
            getPresenter().add(sensorUseCase.observeSlotAtIndex(slotIndex)
                    .takeUntil(assignment -> assignment instanceof SensorAssignment.Assigned)
                    .doOnComplete(() -> pairingComplete.postValue(true))
                    .subscribe(assignment -> { }, Timber::e));
        }
    }

    public final void resetPairing() {
        sensorUseCase.cancelPairing();
        pairingComplete.setValue(false);
    }

    /**
     * The index is the sensor's slot, as PropaneSensorItem holds it.
     */
    public final void unpairSensor(int slotIndex) {
        sensorUseCase.unpairSensor(slotIndex);
    }

    public final void toggleUnpairing() {
        // Flips the current mode; update may switch it back off at once if the buttons do not then
        // offer Done.
        unpairingSubject.onNext(!unpairingSubject.getValue());
    }

    public final void refresh() {
        // Refreshes only the propane slots.
        refreshSensorUseCase.refreshSensor(SensorKind.PROPANE);
    }

    public final LiveData<List<PropaneSensorItem>> getTanks() {
        return tanks;
    }

    public final LiveData<ButtonPair> getPairingState() {
        return pairingState;
    }

    public final LiveData<ButtonState> getPairingMessage() {
        return pairingMessage;
    }

    public final LiveData<Boolean> getUnpairing() {
        return unpairing;
    }

    public final LiveData<Boolean> getPairingComplete() {
        return pairingComplete;
    }
}
