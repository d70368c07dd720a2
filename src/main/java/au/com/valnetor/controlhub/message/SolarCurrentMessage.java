/*
 * Carries a single integer solar current reading as an Event of type SOLAR_CURRENT, parceled as
 * one int after the superclass data.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;
import android.os.Parcelable;

public class SolarCurrentMessage extends Event {

    public static final Parcelable.Creator<SolarCurrentMessage> CREATOR = new Parcelable.Creator<SolarCurrentMessage>() {
        @Override
        public SolarCurrentMessage createFromParcel(Parcel in) {
            return new SolarCurrentMessage(in);
        }

        @Override
        public SolarCurrentMessage[] newArray(int size) {
            return new SolarCurrentMessage[size];
        }
    };

    private int current;

    public SolarCurrentMessage(int current) {
        super(EventType.SOLAR_CURRENT);
        this.current = current;
    }

    protected SolarCurrentMessage(Parcel in) {
        super(in);
        // Read after super so that the int is taken from the position where writeToParcel put it.
        current = in.readInt();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    public String toString() {
        // Formats as the simple class name followed by the type and current in braces, for
        // logging.
        return SolarCurrentMessage.class.getSimpleName() + "{"
                + getType() + ","
                + current
                + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(current);
    }
}
