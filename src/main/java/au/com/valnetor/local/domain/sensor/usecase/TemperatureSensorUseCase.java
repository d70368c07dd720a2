/*
 * Exposes the stored temperature sensors and writes edited thresholds back to the hub.
 * updateTemperatureSensors reads the current sensor slots once and matches each assigned
 * temperature slot to an edited sensor. It sends a threshold command for every match whose minimum
 * or maximum differs. Then, after a short delay, it asks RefreshSensorUseCase to re-query the
 * temperature slots so the store picks up the hub's new values.
 */
package au.com.valnetor.local.domain.sensor.usecase;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.command.SetTemperatureSensorThresholdCommand;
import au.com.valnetor.local.domain.sensor.model.Sensor.TemperatureSensor;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorData.TemperatureSensorData;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.text.RxDelayKt;

import io.reactivex.Observable;

import kotlin.Pair;
import kotlin.Unit;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class TemperatureSensorUseCase {

    private final AppStateStore store;
    private final HubCommunicator communicator;
    /**
     * Used only to re-query the temperature slot range after threshold edits.
     */
    private final RefreshSensorUseCase refreshSensorUseCase;

    public TemperatureSensorUseCase(AppStateStore store, HubCommunicator hubCommunicator, RefreshSensorUseCase refreshSensorUseCase) {
        this.store = store;
        this.communicator = hubCommunicator;
        this.refreshSensorUseCase = refreshSensorUseCase;
    }

    /**
     * Re-sends an index query for every TEMPERATURE slot; it returns once they are sent and does
     * not wait for replies.
     */
    private void refreshTemperature() {
        refreshSensorUseCase.refreshSensor(SensorKind.TEMPERATURE);
    }

    public Observable<List<TemperatureSensor>> observeTemperatureSensors() {
        return store.select(TemperatureSensorSelector.INSTANCE);
    }

    public void updateTemperatureSensors(List<TemperatureSensor> updatedTempSensors, TemperatureUnit temperatureScale) {
        // get the current state
        List<SensorSlot> slots = this.store.getState().getSensorSlots();

        // get the slots containing temperature sensors
        List<SensorSlot> assignedTempSensorSlots = slots.stream()
            .filter(slot -> slot.getSlotValue() instanceof SensorAssignment.Assigned)
            .filter(slot -> slot.getType() == SensorKind.TEMPERATURE)
            .collect(Collectors.toList());

        // create a list of the index and the temperature sensor
        List<Pair<Integer, TemperatureSensor>> sensorsWithIndex = assignedTempSensorSlots.stream()
            .map(slot -> new Pair<Integer, SensorAssignment.Assigned>(slot.getSensorIndex(), (SensorAssignment.Assigned)slot.getSlotValue()))
            .map(paired -> new Pair<Integer, TemperatureSensor>(paired.getFirst(), (TemperatureSensor)paired.getSecond().getSensor()))
            .collect(Collectors.toList());

        // check the sensors with indices against the updated sensors list
        // if a sensor with the same mac address has different thresholds, send them in a command
        for (Pair<Integer, TemperatureSensor> indexedSensor : sensorsWithIndex) {
            // Matching is by MAC address, and the first edited sensor with that address wins. A
            // slot with no match in the edited list gets no command.
            TemperatureSensor matchingTempSensor = updatedTempSensors.stream()
                .filter(sensor -> Objects.equals(sensor.getMacAddress(), indexedSensor.getSecond().getMacAddress()))
                .findFirst()
                .orElse(null);

            if (matchingTempSensor != null) {
                TemperatureSensorData matchedData = matchingTempSensor.getData();

                // Both sides are converted to the caller's scale before an exact double
                // comparison. A stored threshold in another unit therefore counts as unchanged
                // when it converts to the same value. For example, both giving 30.0 leaves
                // minChanged false.
                boolean minChanged = !(matchedData.getMinThreshold().valueIn(temperatureScale) == indexedSensor.getSecond().getData().getMinThreshold().valueIn(temperatureScale));
                boolean maxChanged = !(matchedData.getMaxThreshold().valueIn(temperatureScale) == indexedSensor.getSecond().getData().getMaxThreshold().valueIn(temperatureScale));

                if (minChanged || maxChanged) {
                    // The hub addresses the sensor by its slot index, not by its position in the
                    // edited list. The command carries the whole edited sensor plus the scale.
                    final int index = indexedSensor.getFirst();
                    communicator.sendCommand(new SetTemperatureSensorThresholdCommand(index, matchingTempSensor, temperatureScale));
                }
            }
        }

        // refresh the temperature sensor slots after a short delay
        RxDelayKt.delayAction(200L,
            () -> {
                // Runs 200 ms later, even when no command was sent, so the refresh queries go out
                // after any threshold writes.
                runTemperatureRefresh(this);
                // The Kotlin function type expects a Unit result.
                return Unit.INSTANCE;
            }, null, 4, null);
    }

    /**
     * Static entry point that the delayed lambda uses to reach the private refreshTemperature.
     */
    public static void runTemperatureRefresh(TemperatureSensorUseCase useCase) {
        useCase.refreshTemperature();
    }
}
