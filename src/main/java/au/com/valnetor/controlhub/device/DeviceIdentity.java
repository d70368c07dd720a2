/*
 * Holds a device's name and address and carries them across Android parcels as two strings,
 * written and read back in the same order. Equality needs only one matching field, so the hash is
 * kept constant.
 */
package au.com.valnetor.controlhub.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DeviceIdentity implements Parcelable {

    public static final Creator<DeviceIdentity> CREATOR = new Creator<DeviceIdentity>() {
        @Override
        public DeviceIdentity createFromParcel(Parcel in) {
            return new DeviceIdentity(in);
        }

        @Override
        public DeviceIdentity[] newArray(int size) {
            return new DeviceIdentity[size];
        }
    };
    private String name;
    private String address;

    /**
     * Reads name before address, the order writeToParcel writes them; swapping either side would
     * exchange the two fields.
     */
    protected DeviceIdentity(Parcel in) {
        name = in.readString();
        address = in.readString();
    }

    public DeviceIdentity(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof DeviceIdentity)) return false;
        DeviceIdentity that = (DeviceIdentity) o;
        // a matching name or a matching address is enough
        return  Objects.equals(getName(), that.getName()) ||
                Objects.equals(getAddress(), that.getAddress());
    }

    @Override
    public int hashCode() {
        // Constant because equality can rest on either field alone, so hashing any one field would
        // give different hashes to objects that compare equal.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }
}
