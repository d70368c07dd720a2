/*
 * Carries a single availability flag under the BATTERY_PROFILE_AVAILABILITY type. The flag is
 * parcelled as a one-element boolean array written after the base type code.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class BatteryProfileAvailabilityEvent extends Event {

    public static final Creator<BatteryProfileAvailabilityEvent> CREATOR = new Creator<BatteryProfileAvailabilityEvent>() {
        @Override
        public BatteryProfileAvailabilityEvent createFromParcel(Parcel in) {
            return new BatteryProfileAvailabilityEvent(in);
        }

        @Override
        public BatteryProfileAvailabilityEvent[] newArray(int size) {
            return new BatteryProfileAvailabilityEvent[size];
        }
    };
    private boolean available;

    protected BatteryProfileAvailabilityEvent(Parcel in) {
        super(in);
        // Length 1 matches the array writeToParcel writes; Parcel.readBooleanArray fills a
        // caller-sized array and fails when the stored length differs.
        boolean[] availableArray = new boolean[1];
        in.readBooleanArray(availableArray);
        available = availableArray[0];
    }

    public BatteryProfileAvailabilityEvent(boolean available) {
        super(EventType.BATTERY_PROFILE_AVAILABILITY);
        this.available = available;
    }

    @Override
    public String toString() {
        return BatteryProfileAvailabilityEvent.class.getSimpleName() + "{" +
                getType() + "," + available + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Wrapped in a one-element array for the boolean array call; the parcel constructor
        // unwraps element 0.
        dest.writeBooleanArray(new boolean[]{available});
    }
}
