/*
 * Carries one integer reading under the TOTAL_CURRENT type. It is parcelled as the base type code
 * followed by the value, and read back in that order.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class TotalCurrentEvent extends Event {

    public static final Creator<TotalCurrentEvent> CREATOR = new Creator<TotalCurrentEvent>() {
        @Override
        public TotalCurrentEvent createFromParcel(Parcel in) {
            return new TotalCurrentEvent(in);
        }

        @Override
        public TotalCurrentEvent[] newArray(int size) {
            return new TotalCurrentEvent[size];
        }
    };
    private int value;

    public TotalCurrentEvent(int value) {
        super(EventType.TOTAL_CURRENT);
        this.value = value;
    }

    protected TotalCurrentEvent(Parcel in) {
        // Consumes the type code before the value, matching writeToParcel.
        super(in);
        value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints, for example, TotalCurrentEvent{TOTAL_CURRENT,35} for a value of 35.
        return TotalCurrentEvent.class.getSimpleName() + "{" +
                getType() + "," + value + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
