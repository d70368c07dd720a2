/*
 * Carries one integer reading under the TIME2DISCHARGE type. It is parcelled as the base type code
 * followed by the value, and the parcel constructor reads them back in that order.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class TimeToDischargeEvent extends Event {

    public static final Creator<TimeToDischargeEvent> CREATOR = new Creator<TimeToDischargeEvent>() {
        @Override
        public TimeToDischargeEvent createFromParcel(Parcel in) {
            return new TimeToDischargeEvent(in);
        }

        @Override
        public TimeToDischargeEvent[] newArray(int size) {
            return new TimeToDischargeEvent[size];
        }
    };
    private int value;

    public TimeToDischargeEvent(int value) {
        super(EventType.TIME2DISCHARGE);
        this.value = value;
    }

    protected TimeToDischargeEvent(Parcel in) {
        // Must run before the value read so the type code is consumed first.
        super(in);
        value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints, for example, TimeToDischargeEvent{TIME2DISCHARGE,90} for a value of 90.
        return TimeToDischargeEvent.class.getSimpleName() + "{" +
                getType() + "," + value + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
