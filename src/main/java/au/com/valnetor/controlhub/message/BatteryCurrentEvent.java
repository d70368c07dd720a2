/*
 * Carries one integer reading under the BATTERY_CURRENT event type. writeToParcel appends it after
 * the base class's type code, and the parcel constructor reads type then value in the same order.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class BatteryCurrentEvent extends Event {

    public static final Creator<BatteryCurrentEvent> CREATOR = new Creator<BatteryCurrentEvent>() {
        @Override
        public BatteryCurrentEvent createFromParcel(Parcel in) {
            return new BatteryCurrentEvent(in);
        }

        @Override
        public BatteryCurrentEvent[] newArray(int size) {
            return new BatteryCurrentEvent[size];
        }
    };
    private int value;

    public BatteryCurrentEvent(int value) {
        super(EventType.BATTERY_CURRENT);
        this.value = value;
    }

    protected BatteryCurrentEvent(Parcel in) {
        // Consumes the type code first; reading the value before it would misread both fields.
        super(in);
        value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints as class name, type and value, for example
        // BatteryCurrentEvent{BATTERY_CURRENT,12} for a value of 12.
        return BatteryCurrentEvent.class.getSimpleName() + "{" +
                getType() + "," + value + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
