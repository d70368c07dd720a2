/*
 * Holds a battery-parameter payload received as a command response or a query response, in the
 * 8-byte form of header plus value.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class BatteryProfileResponse extends BatteryProfileItem
{
    public BatteryProfileResponse(MessageType type, DeviceId deviceId, byte[] data)
    {
        super(type, deviceId, data);
        // Any other type, such as a plain command, a query or an announcement, throws after the
        // superclass has already taken the data.
        if (MessageType.MSG_CMD_RESP != type && MessageType.MSG_QUERY_RESP != type)
        {
            throw new IllegalArgumentException("Not a response type");
        }
    }

    @Override
    protected boolean validate(byte[] data)
    {
        return checkExactLength(data, 8);
    }
}
