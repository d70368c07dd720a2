/*
 * Wraps a received profile response and reads back the reported parameter and its 4-byte value.
 * The type check and the 8-byte length rule come from BatteryProfileResponse.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.battery.ChargeProfileParam;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class BatteryProfileReport extends BatteryProfileResponse
{
    public BatteryProfileReport(MessageType type, DeviceId deviceId, byte[] data)
    {
        super(type, deviceId, data);
    }

    public ChargeProfileParam reportedParam()
    {
        return param();
    }

    public int reportedValue()
    {
        // Reads offset 4, which is present because the inherited validate requires exactly 8
        // bytes.
        return value();
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + "," +
             profile() + "," + reportedParam() + "," + reportedValue() + "," + getDataHex() + ">";
    }
}
