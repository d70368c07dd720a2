/*
 * Carries one integer reading under whatever event type the caller passes, unlike the events that
 * fix their own type. The reading is parcelled after the base type code.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class ValueEvent extends Event {

    public static final Creator<ValueEvent> CREATOR = new Creator<ValueEvent>() {
        @Override
        public ValueEvent createFromParcel(Parcel in) {
            return new ValueEvent(in);
        }

        @Override
        public ValueEvent[] newArray(int size) {
            return new ValueEvent[size];
        }
    };
    private int value;

    protected ValueEvent(Parcel in) {
        super(in);
        // The type read back comes from the parcel's stored code, so any type round-trips, and an
        // unknown code becomes DEFAULT.
        value = in.readInt();
    }

    public ValueEvent(EventType eventType, int value) {
        super(eventType);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return ValueEvent.class.getSimpleName() + "{" +
                getType() + "," + value + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
