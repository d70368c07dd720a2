/*
 * Converts a device status to one text line of name, address and connection-state code joined by
 * ";=;", and parses such a line back. The two directions only match while the name and address
 * never contain the separator.
 */
package au.com.valnetor.controlhub.storage.serial;

import android.text.TextUtils;

import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceStatus;

public class TankSerializer {

    public String serialize(DeviceStatus deviceStatus) {
        return deviceStatus.getName() + ";=;" + deviceStatus.getAddress() + ";=;" + deviceStatus.getState().getCode();
    }

    public DeviceStatus parse(String string) {
        String[] values = TextUtils.split(string, ";=;");
        // A third field that is not a number throws NumberFormatException, and a line with fewer
        // than three fields throws ArrayIndexOutOfBoundsException.
        int connectionStateCode = Integer.valueOf(values[2]);
        ConnectionState connectionState = ConnectionState.fromCode(connectionStateCode);
        return new DeviceStatus(values[0], values[1], connectionState);
    }
}
