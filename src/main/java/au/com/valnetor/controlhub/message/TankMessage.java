/*
 * Carries a tank's level and capacity as an Event of type TANK, parceled as two ints after the
 * superclass data.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;
import android.os.Parcelable;

public class TankMessage extends Event {

    public static final Parcelable.Creator<TankMessage> CREATOR = new Parcelable.Creator<TankMessage>() {
        @Override
        public TankMessage createFromParcel(Parcel in) {
            return new TankMessage(in);
        }

        @Override
        public TankMessage[] newArray(int size) {
            return new TankMessage[size];
        }
    };

    private int level;
    private int capacity;

    public TankMessage(int level, int capacity) {
        super(EventType.TANK);
        this.level = level;
        this.capacity = capacity;
    }

    protected TankMessage(Parcel in) {
        super(in);
        // level is read before capacity, the same order writeToParcel writes them; changing the
        // order on one side only would swap the two values.
        level = in.readInt();
        capacity = in.readInt();
    }

    public int getLevel() {
        return level;
    }

    public int getCapacity() {
        return capacity;
    }

    @Override
    public String toString() {
        // Gives the simple class name with the type, level and capacity in braces, in field order.
        return TankMessage.class.getSimpleName() + "{"
                + getType() + ","
                + level + ","
                + capacity
                + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(level);
        dest.writeInt(capacity);
    }
}
