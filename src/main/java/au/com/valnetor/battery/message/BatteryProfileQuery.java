/*
 * Builds a query for one charge-profile parameter of a named profile, carrying only the 4-byte
 * header, and exposes the queried parameter.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.battery.BatteryProfileType;
import au.com.valnetor.battery.ChargeProfileParam;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class BatteryProfileQuery extends BatteryProfileItem
{
    public BatteryProfileQuery(DeviceId deviceId, BatteryProfileType profile, ChargeProfileParam param)
    {
        super(MessageType.MSG_QUERY, deviceId, profile, param);
        if (BatteryProfileType.GENERIC_PARAMS == profile)
        {
            throw new IllegalArgumentException("Cannot use general parameters!");
        }
    }

    @Override
    protected boolean validate(byte[] data)
    {
        // Requires at least 4 bytes, so the header alone passes, and a longer payload with an
        // appended value passes too.
        return checkMinLength(data, 4);
    }

    public ChargeProfileParam queryParam()
    {
        return param();
    }

    @Override
    public String toString()
    {
        // The profile is not printed as a name here; it appears only as its byte in the hex dump.
        return getClass().getSimpleName() + "<" + getDeviceId() + "," +
                queryParam() + "," + getDataHex() + ">";
    }
}
