/*
 * Carries one integer reading under the BATTERY_SOC type. It is parcelled as the base type code
 * followed by the value, and read back in that order.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class BatterySocEvent extends Event {

    public static final Creator<BatterySocEvent> CREATOR = new Creator<BatterySocEvent>() {
        @Override
        public BatterySocEvent createFromParcel(Parcel in) {
            return new BatterySocEvent(in);
        }

        @Override
        public BatterySocEvent[] newArray(int size) {
            return new BatterySocEvent[size];
        }
    };
    private int value;

    public BatterySocEvent(int batteryCurrentValue) {
        super(EventType.BATTERY_SOC);
        this.value = batteryCurrentValue;
    }

    protected BatterySocEvent(Parcel in) {
        // Consumes the type code before the value, matching writeToParcel.
        super(in);
        value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints, for example, BatterySocEvent{BATTERY_SOC,80} for a value of 80.
        return BatterySocEvent.class.getSimpleName() + "{" +
                getType() + "," + value + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
