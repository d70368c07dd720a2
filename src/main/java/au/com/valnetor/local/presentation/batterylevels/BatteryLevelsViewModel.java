/*
 * Maps the hub's sensor slots to a battery list for the screen and keeps it in LiveData. The
 * constructor subscribes to the slot stream and registers the subscription with the base class's
 * presenter. Every slot list that arrives is turned into BatteryLevel entries and replaces the
 * whole published list. refresh only starts a new request; the new voltages arrive later through
 * the same subscription.
 */
package au.com.valnetor.local.presentation.batterylevels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.valnetor.local.domain.sensor.model.LowVoltageKt;
import au.com.valnetor.local.domain.sensor.model.Sensor;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorData;
import au.com.valnetor.local.domain.sensor.model.SensorLocation;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.domain.text.RxSchedulersKt;
import au.com.valnetor.local.presentation.sensors.viewmodels.base.BaseSensorViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of the battery levels screen: the battery voltage each paired sensor reports, with
 * its low-voltage flag.
 */
public final class BatteryLevelsViewModel extends BaseSensorViewModel {
    private final RefreshSensorUseCase refreshSensorUseCase;
    private final SensorUseCase sensorUseCase;
    private final MutableLiveData<List<BatteryLevel>> batteryLevels = new MutableLiveData<>();

    public BatteryLevelsViewModel(RefreshSensorUseCase refreshSensorUseCase, SensorUseCase sensorUseCase) {
        this.refreshSensorUseCase = refreshSensorUseCase;
        this.sensorUseCase = sensorUseCase;
        // LiveData.setValue must run on the main thread, which is why the slot stream goes through
        // observeOnMainDelayError before it is subscribed.
        getPresenter().add(RxSchedulersKt.observeOnMainDelayError(sensorUseCase.observeSensorSlots(), false)
                .subscribe(slots -> batteryLevels.setValue(toBatteryLevels(slots))));
    }

    /**
     * One entry per slot holding a sensor, in slot order.
     */
    private static List<BatteryLevel> toBatteryLevels(List<SensorSlot> slots) {
        // An empty slot list gives an empty list, and the screen then clears all its rows.
        List<BatteryLevel> levels = new ArrayList<>();
        for (SensorSlot slot : slots) {
            // Slots in any state other than Assigned are skipped. For example, slots [Assigned
            // front-left, Unknown, Assigned rear] give two entries, front-left then rear.
            if (slot.getSlotValue() instanceof SensorAssignment.Assigned) {
                Sensor sensor = ((SensorAssignment.Assigned) slot.getSlotValue()).getSensor();
                SensorData.Voltage data = (SensorData.Voltage) sensor.getData();
                // The low flag comes from isLowVoltage applied to the same voltage data, so the
                // number and the flag always describe one reading.
                levels.add(new BatteryLevel(sensor.getLocation(), data.getVoltage(), LowVoltageKt.isLowVoltage(data)));
            }
        }
        return levels;
    }

    public final LiveData<List<BatteryLevel>> getBatteryLevels() {
        return batteryLevels;
    }

    /**
     * Asks the hub again for every sensor slot, so the voltages are current.
     */
    public final void refresh() {
        // Refreshes all slots through the refresh use case, not only one sensor kind.
        refreshSensorUseCase.refresh();
    }

    /**
     * A sensor's location and battery voltage; voltage and low are null when the sensor sent no
     * voltage.
     */
    public static final class BatteryLevel {
        /**
         * Location is shown after String.valueOf and humanize, so a null location still gives a
         * text.
         */
        private final SensorLocation location;
        private final Double voltage;
        /**
         * Voltage and low are boxed types so they can hold null, which the activity reads as
         * unknown voltage and not low.
         */
        private final Boolean low;

        public BatteryLevel(SensorLocation location, Double voltage, Boolean low) {
            this.location = location;
            this.voltage = voltage;
            this.low = low;
        }

        public final SensorLocation getLocation() {
            return location;
        }

        public final Double getVoltage() {
            return voltage;
        }

        public final Boolean isLow() {
            return low;
        }
    }
}
