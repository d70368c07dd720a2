/*
 * Builds a command that sets one charge-profile parameter of a given profile to a new value, sent
 * as the 8-byte profile layout.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.battery.BatteryProfileType;
import au.com.valnetor.battery.ChargeProfileParam;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class BatteryProfileCommand extends BatteryProfileItem
{
    public BatteryProfileCommand(DeviceId deviceId, BatteryProfileType profile, ChargeProfileParam param,
                int newValue)
    {
        super(MessageType.MSG_CMD, deviceId, profile, param, newValue);
    }

    @Override
    protected boolean validate(byte[] data)
    {
        // Requires exactly 8 bytes: the 4-byte header from buildParams plus the 4-byte value added
        // by withInt.
        return checkExactLength(data, 8);
    }
}
