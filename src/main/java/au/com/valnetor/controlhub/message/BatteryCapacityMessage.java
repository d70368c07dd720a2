/*
 * Carries a battery capacity reading as a ValueEvent tagged RATE_BAT_CAP. It adds no fields of its
 * own, so its parcel form is exactly what ValueEvent writes and reads.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryCapacityMessage extends ValueEvent {

    public static final Parcelable.Creator<BatteryCapacityMessage> CREATOR
            = new Parcelable.Creator<BatteryCapacityMessage>() {
        @Override
        public BatteryCapacityMessage createFromParcel(Parcel in) {
            return new BatteryCapacityMessage(in);
        }

        @Override
        public BatteryCapacityMessage[] newArray(int size) {
            return new BatteryCapacityMessage[size];
        }
    };

    public BatteryCapacityMessage(int value) {
        super(EventType.RATE_BAT_CAP, value);
    }

    protected BatteryCapacityMessage(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing after the superclass data, which keeps it in step with the Parcel
        // constructor, which also only calls super.
        super.writeToParcel(dest, flags);
    }
}
