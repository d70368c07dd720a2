/*
 * Holds a received time-to-discharge value as one int parameter, which AbstractIntParam parses.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.AbstractIntParam;

public class TimeToDischargeResponse extends AbstractIntParam
{
    public TimeToDischargeResponse(MessageType type, DeviceId deviceId, byte[] data)
    {
        super(type, deviceId, DataId.DATA_ID_TIME2DISCHARGE, data);
        // Only query responses and announcements are accepted. Any other type, including a command
        // response, throws after the superclass has taken the data.
        if (MessageType.MSG_QUERY_RESP != type && MessageType.MSG_ANNOUNCE  != type)
        {
            throw new IllegalArgumentException("Expecting query response or anouncement!");
        }
    }
}
