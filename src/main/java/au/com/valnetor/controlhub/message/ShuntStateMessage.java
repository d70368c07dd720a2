/*
 * Carries the on/off state of two shunts as an Event of type SHUNT, parceled as a two-element
 * boolean array.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;
import android.os.Parcelable;

public class ShuntStateMessage extends Event {

    public static final Parcelable.Creator<ShuntStateMessage> CREATOR = new Parcelable.Creator<ShuntStateMessage>() {
        @Override
        public ShuntStateMessage createFromParcel(Parcel in) {
            return new ShuntStateMessage(in);
        }

        @Override
        public ShuntStateMessage[] newArray(int size) {
            return new ShuntStateMessage[size];
        }
    };

    private boolean shuntOne;
    private boolean shuntTwo;

    protected ShuntStateMessage(Parcel in) {
        super(in);
        // readBooleanArray fills a preallocated array and throws when the parceled length differs,
        // so this size must stay equal to the array written in writeToParcel. Index 0 is shuntOne
        // and index 1 is shuntTwo.
        final boolean[] states = new boolean[2];
        in.readBooleanArray(states);
        shuntOne = states[0];
        shuntTwo = states[1];
    }

    public ShuntStateMessage(boolean shuntOne, boolean shuntTwo) {
        super(EventType.SHUNT);
        this.shuntOne = shuntOne;
        this.shuntTwo = shuntTwo;
    }

    public boolean getShuntOne() {
        return shuntOne;
    }

    public boolean getShuntTwo() {
        return shuntTwo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBooleanArray(new boolean[]{shuntOne, shuntTwo});
    }
}
