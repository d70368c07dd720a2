/*
 * Carries one integer reading under the BATTERY_VOLTAGE type. It is parcelled as the base type
 * code followed by the value, and the parcel constructor reads them back in that order.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class BatteryVoltageEvent extends Event {

    public static final Creator<BatteryVoltageEvent> CREATOR = new Creator<BatteryVoltageEvent>() {
        @Override
        public BatteryVoltageEvent createFromParcel(Parcel in) {
            return new BatteryVoltageEvent(in);
        }

        @Override
        public BatteryVoltageEvent[] newArray(int size) {
            return new BatteryVoltageEvent[size];
        }
    };
    private int value;

    public BatteryVoltageEvent(int value) {
        super(EventType.BATTERY_VOLTAGE);
        this.value = value;
    }

    protected BatteryVoltageEvent(Parcel in) {
        // Must run before the value read so the type code is consumed first.
        super(in);
        value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints, for example, BatteryVoltageEvent{BATTERY_VOLTAGE,1280} for a value of 1280.
        return BatteryVoltageEvent.class.getSimpleName() + "{" +
                getType() + "," + value + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
