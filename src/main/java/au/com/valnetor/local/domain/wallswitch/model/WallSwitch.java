/*
 * Value record for a wall switch: index, type and name are set at construction, and the battery
 * flag may be null. Changes are made by copying. The static mask overload puts the current values
 * in place of omitted arguments, then calls the instance copy, which builds a new object. Equality
 * and hashing cover all four fields.
 */
package au.com.valnetor.local.domain.wallswitch.model;

import kotlin.jvm.internal.Intrinsics;

public final class WallSwitch {
    private final int index;
    private final int type;
    private final String name;
    private Boolean isBatteryLow;

    public WallSwitch(int index, int type, String name, Boolean isBatteryLow) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.index = index;
        this.type = type;
        this.name = name;
        this.isBatteryLow = isBatteryLow;
    }

    public final int getIndex() {
        return this.index;
    }

    // Default-argument bridge: each set bit of the mask keeps the current field value.
    public static WallSwitch copy(WallSwitch wallSwitch, int index, int type, String name,
                                  Boolean isBatteryLow, int mask, Object marker) {
        if ((mask & 1) != 0) {
            index = wallSwitch.index;
        }

        if ((mask & 2) != 0) {
            type = wallSwitch.type;
        }

        if ((mask & 4) != 0) {
            name = wallSwitch.name;
        }

        if ((mask & 8) != 0) {
            isBatteryLow = wallSwitch.isBatteryLow;
        }

        return wallSwitch.copy(index, type, name, isBatteryLow);
    }

    public final WallSwitch copy(int index, int type, String name, Boolean isBatteryLow) {
        Intrinsics.checkNotNullParameter(name, "name");
        return new WallSwitch(index, type, name, isBatteryLow);
    }

    public final WallSwitch reset() {
        // Mask 15 sets bits 1, 2, 4 and 8, so all four passed placeholders are replaced by this
        // object's own values; the result is a new WallSwitch equal to this one.
        return copy(this, 0, 0, null, null, 15, null);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WallSwitch)) {
            return false;
        } else {
            WallSwitch that = (WallSwitch) other;
            if (this.index != that.index) {
                return false;
            } else if (this.type != that.type) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else {
                // Null-safe: two switches with null battery flags compare equal.
                return Intrinsics.areEqual(this.isBatteryLow, that.isBatteryLow);
            }
        }
    }

    public int hashCode() {
        // Example: index 1, type 2 and name "a" (hash 97) give ((31+2)*31+97)*31 = 34720. Adding
        // Boolean.TRUE's hash 1231 makes 35951, and a null flag adds 0.
        int result = ((this.index * 31 + this.type) * 31 + this.name.hashCode()) * 31;
        Boolean batteryLow = this.isBatteryLow;
        int batteryLowHash = 0;
        if (batteryLow != null) {
            batteryLowHash = batteryLow.hashCode();
        }

        return result + batteryLowHash;
    }

    public String toString() {
        return "WallSwitch(index=" + this.index + ", type=" + this.type + ", name=" + this.name +
                ", isBatteryLow=" + this.isBatteryLow + ')';
    }
}
