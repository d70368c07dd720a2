/*
 * Carries a version string under the DEVICE_LIST_VERSION type. It is parcelled as the base type
 * code followed by the string, and read back in the same order.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class DeviceListVersionEvent extends Event {

    public static final Creator<DeviceListVersionEvent> CREATOR = new Creator<DeviceListVersionEvent>() {
        @Override
        public DeviceListVersionEvent createFromParcel(Parcel in) {
            return new DeviceListVersionEvent(in);
        }

        @Override
        public DeviceListVersionEvent[] newArray(int size) {
            return new DeviceListVersionEvent[size];
        }
    };
    private String version;

    public DeviceListVersionEvent(Parcel in) {
        super(in);
        // Android parcels can carry a null string, so a null version survives a write and read
        // round trip.
        version = in.readString();
    }

    public DeviceListVersionEvent(String version) {
        super(EventType.DEVICE_LIST_VERSION);
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // A null version prints as the word null, for example
        // DeviceListVersionEvent{DEVICE_LIST_VERSION,null}.
        return DeviceListVersionEvent.class.getSimpleName() + "{" +
                getType() + "," + version + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(version);
    }
}
