/*
 * Immutable command naming a sensor to unpair by its index and its non-null kind. equals, hashCode
 * and toString are built from exactly these two fields, so two commands with the same index and
 * kind are interchangeable.
 */
package au.com.valnetor.local.domain.sensor.command;

import au.com.valnetor.local.domain.command.Command;
import au.com.valnetor.local.domain.sensor.model.SensorKind;

import kotlin.jvm.internal.Intrinsics;

public final class UnpairSensorCommand implements Command
{
    private final int sensorIndex;
    private final SensorKind sensorType;

    public UnpairSensorCommand(final int sensorIndex, final SensorKind sensorType) {
        Intrinsics.checkNotNullParameter(sensorType, "sensorType");
        this.sensorIndex = sensorIndex;
        this.sensorType = sensorType;
    }

    public final int getSensorIndex() {
        return this.sensorIndex;
    }

    public final SensorKind getSensorType() {
        return this.sensorType;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UnpairSensorCommand)) {
            return false;
        }
        final UnpairSensorCommand unpairSensorCommand = (UnpairSensorCommand)o;
        // The kind is compared by reference with ==.
        return this.sensorIndex == unpairSensorCommand.sensorIndex && this.sensorType == unpairSensorCommand.sensorType;
    }

    @Override
    public int hashCode() {
        // For example, index 3 with a kind hash of 10 gives 3*31+10 = 103.
        return this.sensorIndex * 31 + this.sensorType.hashCode();
    }

    @Override
    public String toString() {
        return "UnpairSensorCommand(sensorIndex=" + this.sensorIndex + ", sensorType=" + this.sensorType + ")";
    }
}
