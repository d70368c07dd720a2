/*
 * Wraps one integer reading under the BATTERY_CHARGE_VOLTAGE type, fixed once built, and parcels
 * it as the base type code followed by the value.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class BatteryChargeVoltageEvent extends Event {

    public static final Creator<BatteryChargeVoltageEvent> CREATOR = new Creator<BatteryChargeVoltageEvent>() {
        @Override
        public BatteryChargeVoltageEvent createFromParcel(Parcel in) {
            return new BatteryChargeVoltageEvent(in);
        }

        @Override
        public BatteryChargeVoltageEvent[] newArray(int size) {
            return new BatteryChargeVoltageEvent[size];
        }
    };
    /**
     * Final, so the value set by either constructor stays the same for the event's whole life.
     */
    private final int value;

    public BatteryChargeVoltageEvent(int value) {
        super(EventType.BATTERY_CHARGE_VOLTAGE);
        this.value = value;
    }

    public BatteryChargeVoltageEvent(Parcel in) {
        // Reads the type code through the base class before the value, mirroring the write order
        // in writeToParcel.
        super(in);
        this.value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return BatteryChargeVoltageEvent.class.getSimpleName() + "{" +
                getType() + "," + value + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
