/*
 * Carries an integer profile value under the BATTERY_PROFILE type. It is parcelled after the base
 * type code and read back in the same order by the parcel constructor.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class BatteryProfileEvent extends Event {

    public static final Creator<BatteryProfileEvent> CREATOR = new Creator<BatteryProfileEvent>() {
        @Override
        public BatteryProfileEvent createFromParcel(Parcel in) {
            return new BatteryProfileEvent(in);
        }

        @Override
        public BatteryProfileEvent[] newArray(int size) {
            return new BatteryProfileEvent[size];
        }
    };
    private int value;

    public BatteryProfileEvent(int value) {
        super(EventType.BATTERY_PROFILE);
        this.value = value;
    }

    protected BatteryProfileEvent(Parcel in) {
        // Must come before the value read so that the type code is consumed first.
        super(in);
        value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints class name, type and value, such as BatteryProfileEvent{BATTERY_PROFILE,5} for a
        // value of 5.
        return BatteryProfileEvent.class.getSimpleName() + "{" +
                getType() + "," + value + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
