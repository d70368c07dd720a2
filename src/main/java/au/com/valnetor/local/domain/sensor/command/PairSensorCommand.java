/*
 * Immutable command carrying a sensor kind, a slot index, a location id and optional extra setting
 * data for pairing. Only the kind is null-checked. The setting may be null, and equals, hashCode
 * and toString all accept null there. Two commands with the same four fields are equal and hash
 * alike, so they work as map keys or in sets.
 */
package au.com.valnetor.local.domain.sensor.command;

import au.com.valnetor.local.domain.command.Command;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorSetting;

import kotlin.jvm.internal.Intrinsics;

public final class PairSensorCommand implements Command
{
    private final SensorKind sensorType;
    private final int slotIndex;
    private final int locationId;
    /**
     * May be null; equality and hashing both accept that.
     */
    private final SensorSetting auxiliaryPairingData;

    public PairSensorCommand(final SensorKind sensorType, final int slotIndex, final int locationId, final SensorSetting auxiliaryPairingData) {
        Intrinsics.checkNotNullParameter(sensorType, "sensorType");
        this.sensorType = sensorType;
        this.slotIndex = slotIndex;
        this.locationId = locationId;
        this.auxiliaryPairingData = auxiliaryPairingData;
    }

    public final SensorKind getSensorType() {
        return this.sensorType;
    }

    public final int getSlotIndex() {
        return this.slotIndex;
    }

    public final int getLocationId() {
        return this.locationId;
    }

    public final SensorSetting getAuxiliaryPairingData() {
        return this.auxiliaryPairingData;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PairSensorCommand)) {
            return false;
        }
        final PairSensorCommand pairSensorCommand = (PairSensorCommand)o;
        // sensorType is compared by reference with ==. The setting goes through
        // Intrinsics.areEqual, which treats two nulls as equal and otherwise calls equals.
        return this.sensorType == pairSensorCommand.sensorType && this.slotIndex == pairSensorCommand.slotIndex && this.locationId == pairSensorCommand.locationId && Intrinsics.areEqual(this.auxiliaryPairingData, pairSensorCommand.auxiliaryPairingData);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the fields in declaration order. With a kind hash of 7, slot 2
        // and location 5, n = (7*31+2)*31+5 = 6794 before the setting is mixed in.
        int n = (this.sensorType.hashCode() * 31 + this.slotIndex) * 31 + this.locationId;
        final SensorSetting auxiliaryPairingData = this.auxiliaryPairingData;
        int hashCode;
        // A null setting adds 0, so the example above ends as 6794*31 = 210614.
        if (auxiliaryPairingData == null) {
            hashCode = 0;
        }
        else {
            hashCode = auxiliaryPairingData.hashCode();
        }
        n = n * 31 + hashCode;
        return n;
    }

    @Override
    public String toString() {
        return "PairSensorCommand(sensorType=" + this.sensorType + ", slotIndex=" + this.slotIndex + ", locationId=" + this.locationId + ", auxiliaryPairingData=" + this.auxiliaryPairingData + ")";
    }
}
