/*
 * Adds an optional connection state to a device identity and carries all three values across
 * parcels. The parent's name and address go first, then a flag byte, then the state's integer code
 * only when a state is present. The parcel constructor reads them back in that same order.
 */
package au.com.valnetor.controlhub.device;

import android.os.Parcel;

import java.util.Objects;

public class DeviceStatus extends DeviceIdentity {

    public static final Creator<DeviceStatus> CREATOR = new Creator<DeviceStatus>() {
        @Override
        public DeviceStatus createFromParcel(Parcel in) {
            return new DeviceStatus(in);
        }

        @Override
        public DeviceStatus[] newArray(int size) {
            return new DeviceStatus[size];
        }
    };
    private ConnectionState state;

    protected DeviceStatus(Parcel in) {
        // Must run first so the name and address are consumed before the state flag byte is read.
        super(in);
        // a leading 1 byte marks a present state
        if (in.readByte() == 1)
            state = ConnectionState.fromCode(in.readInt());
    }

    public DeviceStatus(String name, String address, ConnectionState state) {
        super(name, address);
        this.state = state;
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, then the parent's name-or-address match, then equal
        // states; two null states count as equal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        DeviceStatus that = (DeviceStatus) o;
        return Objects.equals(getState(), that.getState());
    }

    @Override
    public int hashCode() {
        // Mixes the parent's constant hash with the state, so statuses that compare equal, and
        // therefore share a state, get equal hashes.
        return Objects.hash(super.hashCode(), getState());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (state == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(state.getCode());
        }
    }
}
