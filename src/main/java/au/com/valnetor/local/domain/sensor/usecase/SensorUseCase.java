package au.com.valnetor.local.domain.sensor.usecase;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.sensor.command.PairSensorCommand;
import au.com.valnetor.local.domain.sensor.command.UnpairSensorCommand;
import au.com.valnetor.local.domain.sensor.model.Sensor;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorErrorState;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorLocation;
import au.com.valnetor.local.domain.sensor.model.SensorSetting;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.model.TemperatureSensorLocation;
import au.com.valnetor.local.domain.sensor.propane.PropaneSensorLocation;
import au.com.valnetor.local.domain.sensor.propane.TankSize;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;
import au.com.valnetor.local.domain.reducer.AppState;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.text.Optional;
import au.com.valnetor.local.presentation.sensors.tanks.PropaneTankSize;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Drives sensor pairing and unpairing through the hub and exposes slot, error and threshold views
 * of the store. As a lifecycle observer, on ON_DESTROY it calls a() on the validation handle and
 * on every revert timer.
 */
public final class SensorUseCase implements LifecycleObserver {

    /**
     * A slot still in Pairing this many seconds after the command is sent is put back to Empty.
     */
    private static final long REVERT_PAIRING_TIMEOUT_SECONDS = 40L;
    private static final long VALIDATE_SENSOR_DATA_INTERVAL_SECONDS = 100L;

    private final AppStateStore store;
    private final HubCommunicator hubCommunicator;

    /**
     * Holds one revert timer per sensor index. A new attempt on the same index replaces the entry,
     * so only the latest timer for a slot is kept.
     */
    private final Map<Integer, io.reactivex.disposables.Disposable> revertPairingTimers;

    private io.reactivex.disposables.Disposable validateSensorDataDisposable;

    public SensorUseCase(AppStateStore store, HubCommunicator hubCommunicator) {
        this.store = store;
        this.hubCommunicator = hubCommunicator;
        this.revertPairingTimers = new LinkedHashMap<>();
        // Validation starts in the constructor, not on a lifecycle event, so it runs from
        // construction until ON_DESTROY.
        startValidationTimer();
    }

    /**
     * Go through the sensor slots and look for a 'Pairing' slot. If none, we can continue.
     * Then find the first empty slot in the kind's range and assign that.
     * Then we can send the PairSensorCommand.
     *
     * If the slot is still pairing when the revert timer expires, it is set back to Empty.
     *
     * @param sensorKind the kind of sensor to pair
     * @param sensorLocation where the sensor is fitted
     * @param sensorSettings optional settings sent with the pairing command
     * @return the slot index if one is available, else null
     */
    private Integer startPairing(SensorKind sensorKind,
                                 SensorLocation sensorLocation,
                                 SensorSetting sensorSettings) {

        // Errors are cleared before every attempt, even one that returns null because the hub is
        // disconnected.
        resetSensorState();

        // When disconnected, no slot is changed, no command is sent and no timer starts.
        if (!store.getState().isConnected()) {
            return null;
        }

        // Don't allow multiple pairing attempts.
        for (SensorSlot slot : getSensorSlots()) {
            // A Pairing slot of any kind blocks the attempt, so at most one pairing is in progress
            // at a time.
            if (slot.getSlotValue() instanceof SensorAssignment.Pairing) {
                return null;
            }
        }

        // find the first free slot in the appropriate range
        SensorSlot sensorSlot = null;
        for (SensorSlot slot : kotlin.collections.CollectionsKt.slice(getSensorSlots(), sensorKind.getRange())) {
            // Only an Empty slot qualifies. If the kind's range has none, nothing is sent and null
            // is returned.
            if (Objects.equals(slot.getSlotValue(), SensorAssignment.Unknown.INSTANCE)) {
                sensorSlot = slot;
                break;
            }
        }

        if (sensorSlot != null) {
            final SensorSlot pairingSlot = sensorSlot;

            // Create a pairing object with a location.
            // Update the store with this
            store.updateState(appState -> appState.withSlotValue(pairingSlot.getSensorIndex(),
                    new SensorAssignment.Pairing(sensorLocation)));

            // We have the slot, so let's now fire off the PairSensorCommand
            hubCommunicator.sendCommand(new PairSensorCommand(sensorKind,
                    pairingSlot.getSensorIndex(),
                    sensorLocation.getIndex(),
                    sensorSettings));

            // Wait for the revert timeout, then if the slot is still pairing,
            // revert it back to Empty by updating the store.
            io.reactivex.disposables.Disposable previousTimer = revertPairingTimers.get(pairingSlot.getSensorIndex());
            // An earlier timer for this index gets dispose() before put replaces it in the map.
            if (previousTimer != null) {
                previousTimer.dispose();
            }
            revertPairingTimers.put(pairingSlot.getSensorIndex(),
                    io.reactivex.Completable.timer(REVERT_PAIRING_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .subscribe(() -> {
                                timber.log.Timber.d("Timer expired", new Object[0]);
                                // The slot is read again from current state because it may have
                                // changed during the timeout, for example to Assigned.
                                SensorSlot currentSlot = null;
                                for (SensorSlot slot : getSensorSlots()) {
                                    if (slot.getSensorIndex() == pairingSlot.getSensorIndex()) {
                                        currentSlot = slot;
                                        break;
                                    }
                                }
                                if (currentSlot != null) {
                                    timber.log.Timber.d("Slot value " + currentSlot.getSlotValue(), new Object[0]);
                                    // Only a slot still in Pairing is reverted. A slot that became
                                    // Assigned or was cleared is left as it is.
                                    if (currentSlot.getSlotValue() instanceof SensorAssignment.Pairing) {
                                        final SensorSlot expiredSlot = currentSlot;
                                        store.updateState(appState -> appState.withSlotValue(
                                                expiredSlot.getSensorIndex(), SensorAssignment.Unknown.INSTANCE));
                                    }
                                }
                            }));
        }

        // A non-null index only means the command was sent. The pairing outcome arrives later
        // through the slot's value.
        return sensorSlot != null ? Integer.valueOf(sensorSlot.getSensorIndex()) : null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void disposeValidateTireSensorObservable() {
        validateSensorDataDisposable.dispose();
        for (io.reactivex.disposables.Disposable timer : revertPairingTimers.values()) {
            timer.dispose();
        }
    }

    private void startValidationTimer() {
        validateSensorDataDisposable = io.reactivex.Observable.interval(VALIDATE_SENSOR_DATA_INTERVAL_SECONDS,
                TimeUnit.SECONDS)
                .subscribe(tick -> validateSensorData());
    }

    /**
     * Called periodically to check that the State's SensorSlots info is valid.
     */
    private void validateSensorData() {
        store.updateState(appState -> {
            List<SensorSlot> sensorSlots = appState.getSensorSlots();
            final List<SensorSlot> updated = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sensorSlots, 10));
            for (SensorSlot slot : sensorSlots) {
                SensorAssignment slotValue = slot.getSlotValue();

                // Only Assigned slots are re-checked with updateInvalidState. Other slots are copied
                // unchanged, and list order is kept so positions still match sensor indices.
                if (slotValue instanceof SensorAssignment.Assigned) {
                    SensorAssignment.Assigned assigned = (SensorAssignment.Assigned) slotValue;
                    Sensor updatedSensor = assigned.getSensor().updateInvalidState();
                    SensorAssignment.Assigned newSlot = assigned.copy(updatedSensor);
                    updated.add(SensorSlot.copy$default(slot, 0, newSlot, 1, null));
                } else {
                    updated.add(slot);
                }
            }

            // Replaces the whole sensor slot list in state with the rebuilt list.
            return AppState.copy$default(appState, updated, null, 0, null, false, false,
                    null, null, null, null, null, 2046, null);
        });
    }

    /**
     * Observe the current state of all sensor slots.
     */
    public io.reactivex.Observable<List<SensorSlot>> observeSensorSlots() {
        return store.select(appState -> appState.getSensorSlots());
    }

    private List<SensorSlot> getSensorSlots() {
        return store.getState().getSensorSlots();
    }

    /**
     * There should only be one of these at a time.
     */
    public io.reactivex.Observable<Optional<SensorErrorState.SensorError>> observeErrorsFor(SensorKind sensorType) {
        // Gives the first error whose sensor type matches, or an Optional holding null when none
        // matches.
        return observeErrors()
                .map(errorState -> {
                    // we should only ever have one of these at any one given time.
                    SensorErrorState.SensorError found = null;
                    for (SensorErrorState.SensorError error : errorState.component1().values()) {
                        // Kinds are compared by identity, so only the exact enum constant matches.
                        if (error.getSensorException().getSensorType() == sensorType) {
                            found = error;
                            break;
                        }
                    }
                    return new Optional<>(found);
                });
    }

    public Integer pairTyre(SensorLocation sensorLocation) {
        // Tyres are paired with no settings.
        return startPairing(SensorKind.TYRE, sensorLocation, null);
    }

    public Integer pairTemperatureSensor(TemperatureSensorLocation sensorLocation) {
        SensorSetting.TemperatureSetting sensorSettings = new SensorSetting.TemperatureSetting(null, null, 3, null);
        return startPairing(SensorKind.TEMPERATURE, sensorLocation, sensorSettings);
    }

    /**
     * The location is chosen from the state of one propane slot, and tank size is converted before
     * sending.
     */
    public Integer pairPropaneSensor(PropaneTankSize tankSize) {

        // Propane has two locations: 1 and 2.
        // Use SECOND if the first propane slot is already assigned, else FIRST.
        SensorSlot slot = null;
        for (SensorSlot candidate : getSensorSlots()) {
            // Only the slot whose index equals the value from the propane range's f() is checked.
            if (candidate.getSensorIndex() == SensorKind.PROPANE.getRange().getStart().intValue()) {
                slot = candidate;
                break;
            }
        }

        PropaneSensorLocation location;
        // FIRST is used when that slot is missing, Empty or Pairing. SECOND is used only when it
        // is Assigned.
        if ((slot != null ? slot.getSlotValue() : null) instanceof SensorAssignment.Assigned) {
            location = PropaneSensorLocation.SECOND;
        } else {
            location = PropaneSensorLocation.FIRST;
        }

        SensorSetting.PropaneSetting sensorSettings = new SensorSetting.PropaneSetting(
                TankSize.Companion.fromTankSize(tankSize));
        return startPairing(SensorKind.PROPANE, location, sensorSettings);
    }

    public void unpairSensor(int sensorIndex) {
        // The raw index is sent as given, with no check of the slot's contents or of the
        // connection.
        hubCommunicator.sendCommand(new UnpairSensorCommand(sensorIndex, SensorKind.EMPTY));
    }

    /**
     * Send command to unpair the sensor for the given Temperature Location.
     */
    public void unpairTemperatureSensor(int sensorTemperatureLocation) {

        // find the slot whose assigned sensor is at the given location
        SensorSlot slot = null;
        // The match is on the sensor's location index, not on the slot index, and only within the
        // temperature range. If nothing matches, no command is sent.
        for (SensorSlot candidate : kotlin.collections.CollectionsKt.slice(getSensorSlots(), SensorKind.TEMPERATURE.getRange())) {
            SensorAssignment assignment = candidate.getSlotValue();
            Sensor sensor = assignment instanceof SensorAssignment.Assigned
                    ? ((SensorAssignment.Assigned) assignment).getSensor() : null;
            if (sensor instanceof Sensor.TemperatureSensor
                    && ((Sensor.TemperatureSensor) sensor).getLocation().getIndex() == sensorTemperatureLocation) {
                slot = candidate;
                break;
            }
        }
        if (slot != null) {
            hubCommunicator.sendCommand(new UnpairSensorCommand(slot.getSensorIndex(), SensorKind.EMPTY));
        }
    }

    /**
     * Send command to unpair the sensor for the given Tyre Location.
     */
    public void unpairTyre(int sensorTyreLocation) {
        // find the slot whose assigned sensor is at the given location
        SensorSlot slot = null;
        // The match is on the tyre location index, not on the slot index, and only within the tyre
        // range. If nothing matches, no command is sent.
        for (SensorSlot candidate : kotlin.collections.CollectionsKt.slice(getSensorSlots(), SensorKind.TYRE.getRange())) {
            SensorAssignment assignment = candidate.getSlotValue();
            Sensor sensor = assignment instanceof SensorAssignment.Assigned
                    ? ((SensorAssignment.Assigned) assignment).getSensor() : null;
            if (sensor instanceof Sensor.TyreSensor
                    && ((Sensor.TyreSensor) sensor).getLocation().getIndex() == sensorTyreLocation) {
                slot = candidate;
                break;
            }
        }
        if (slot != null) {
            hubCommunicator.sendCommand(new UnpairSensorCommand(slot.getSensorIndex(), SensorKind.EMPTY));
        }
    }

    /**
     * Observe the sensor state for the slot at the given index.
     */
    public io.reactivex.Observable<SensorAssignment> observeSlotAtIndex(int index) {
        // index must lie within the slot list, or get throws inside the mapping each time state is
        // read.
        return store.select(appState -> appState.getSensorSlots().get(index).getSlotValue());
    }

    /**
     * The state of the warning thresholds for the Tyre display
     */
    public io.reactivex.Observable<TyreThresholds> observeSensorDisplayState() {
        return store.select(appState -> appState.getCommonAppSettings());
    }

    /**
     * Stops every pairing in progress: the revert timers are disposed and each Pairing slot goes
     * back to Unknown.
     */
    public void cancelPairing() {
        for (io.reactivex.disposables.Disposable timer : revertPairingTimers.values()) {
            timer.dispose();
        }
        revertPairingTimers.clear();
        store.updateState(appState -> {
            AppState updated = appState;
            for (SensorSlot slot : appState.getSensorSlots()) {
                if (slot.getSlotValue() instanceof SensorAssignment.Pairing) {
                    updated = updated.withSlotValue(slot.getSensorIndex(), SensorAssignment.Unknown.INSTANCE);
                }
            }
            return updated;
        });
    }

    public void resetSensorState() {
        // Replaces the whole error state, so every error entry is dropped at once.
        store.updateState(appState -> appState.withSensorErrorState(new SensorErrorState(null, 1, null)));
    }

    private io.reactivex.Observable<SensorErrorState> observeErrors() {
        // only emit when the error state changes
        return store.select(appState -> appState.getSensorErrorState()).distinctUntilChanged();
    }

    /**
     * The number of supported slots, taken from the app state's axle count.
     */
    public int getSlotCount() {
        // This returns the axle count from state, not the size of the sensor slot list.
        return store.getState().getAxleCount();
    }
}
