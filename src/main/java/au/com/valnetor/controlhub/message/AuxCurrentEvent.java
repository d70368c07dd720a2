/*
 * Carries one integer reading under the AUX_CURRENT event type and moves it across parcels. The
 * value is appended after the type code the base class writes, and the parcel constructor reads
 * the two back in that order.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class AuxCurrentEvent extends Event {

    public static final Creator<AuxCurrentEvent> CREATOR = new Creator<AuxCurrentEvent>() {
        @Override
        public AuxCurrentEvent createFromParcel(Parcel in) {
            return new AuxCurrentEvent(in);
        }

        @Override
        public AuxCurrentEvent[] newArray(int size) {
            return new AuxCurrentEvent[size];
        }
    };
    private int value;

    public AuxCurrentEvent(int value) {
        super(EventType.AUX_CURRENT);
        this.value = value;
    }

    protected AuxCurrentEvent(Parcel in) {
        // The base constructor consumes the type code first, so the integer read next is the
        // value.
        super(in);
        value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return AuxCurrentEvent.class.getSimpleName() + "{" +
                getType() + "," + value + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
