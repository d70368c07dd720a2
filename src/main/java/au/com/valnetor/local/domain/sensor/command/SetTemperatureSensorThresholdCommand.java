/*
 * Command that turns a temperature sensor's stored min and max thresholds into fixed-point shorts
 * in a chosen unit. The constructor converts each threshold once with valueIn, scales it, rounds
 * it and narrows it, so the getters only return precomputed fields. The slot index and the
 * sensor's location index are also exposed. Equality, hashing and text cover only the slot, the
 * sensor and the unit, which are the inputs the other fields are computed from.
 */
package au.com.valnetor.local.domain.sensor.command;

import au.com.valnetor.local.domain.command.Command;
import au.com.valnetor.local.domain.sensor.model.Sensor;
import au.com.valnetor.local.domain.sensor.model.Temperature;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SetTemperatureSensorThresholdCommand implements Command {
    public static final Companion Companion = new Companion(null);
    private final int sensorSlotIndex;
    private final Sensor.TemperatureSensor tempSensor;
    private final TemperatureUnit temperatureScale;
    private final short minThreshold;
    private final short maxThreshold;
    /**
     * Holds the index of the sensor's location.
     */
    private final int tempSensorTypeId;

    public SetTemperatureSensorThresholdCommand(final int sensorSlotIndex, final Sensor.TemperatureSensor tempSensor,
            final TemperatureUnit temperatureScale) {
        // Both object arguments are checked before any conversion runs.
        Intrinsics.checkNotNullParameter(tempSensor, "tempSensor");
        Intrinsics.checkNotNullParameter(temperatureScale, "temperatureScale");
        this.sensorSlotIndex = sensorSlotIndex;
        this.tempSensor = tempSensor;
        this.temperatureScale = temperatureScale;
        // Thresholds are scaled by 256; a missing limit becomes the end of the short range.
        final Temperature minTemp = tempSensor.getData().getMinThreshold();
        // Rounded, not truncated: a limit of 20.7 gives 256*20.7 = 5299.2, stored as 5299, and 0.3
        // gives 76.8, stored as 77. A null threshold also fails the instanceof test and becomes
        // Short.MIN_VALUE. roundToInt throws if the scaled value is NaN.
        final short n = (short)((minTemp instanceof Temperature.ExactTemperature) ? ((short)kotlin.math.MathKt.roundToInt((double)(256 * minTemp
                .valueIn(this.temperatureScale)))) : Short.MIN_VALUE);
        this.minThreshold = n;
        final Temperature maxTemp = tempSensor.getData().getMaxThreshold();
        // Same conversion for the upper limit, with a non-exact value mapping to Short.MAX_VALUE.
        // The short cast keeps only the low 16 bits of the rounded int.
        this.maxThreshold = (short)((maxTemp instanceof Temperature.ExactTemperature) ? ((short)kotlin.math.MathKt.roundToInt(
                (double)(maxTemp.valueIn(this.temperatureScale) * 256))) : Short.MAX_VALUE);
        this.tempSensorTypeId = tempSensor.getLocation().getIndex();
    }

    public final int getSensorSlotIndex() {
        return this.sensorSlotIndex;
    }

    public final short getMinThreshold() {
        return this.minThreshold;
    }

    public final short getMaxThreshold() {
        return this.maxThreshold;
    }

    public final int getTempSensorTypeId() {
        return this.tempSensorTypeId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SetTemperatureSensorThresholdCommand)) {
            return false;
        }
        final SetTemperatureSensorThresholdCommand setTemperatureSensorThresholdCommand = (SetTemperatureSensorThresholdCommand)o;
        // Compares only the three constructor inputs. The computed thresholds and location index
        // are left out of the comparison.
        return this.sensorSlotIndex == setTemperatureSensorThresholdCommand.sensorSlotIndex
                && Intrinsics.areEqual((Object)this.tempSensor, (Object)setTemperatureSensorThresholdCommand.tempSensor)
                && this.temperatureScale == setTemperatureSensorThresholdCommand.temperatureScale;
    }

    @Override
    public int hashCode() {
        // Hashes the same three inputs that equals compares, which keeps the two consistent.
        return (this.sensorSlotIndex * 31 + this.tempSensor.hashCode()) * 31 + this.temperatureScale.hashCode();
    }

    @Override
    public String toString() {
        return "SetTemperatureSensorThresholdCommand(sensorSlotIndex=" + this.sensorSlotIndex + ", tempSensor="
                + this.tempSensor + ", temperatureScale=" + this.temperatureScale + ")";
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
