/*
 * Holds a received output-conditions payload, accepting it only as a query response, a command
 * response or an announcement. Any other type throws after the superclass has stored the data.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class OutputConditionsResponse extends OutputConditionsItem
{
    public OutputConditionsResponse(MessageType type, DeviceId deviceId, byte[] data)
    {
        super(type, deviceId, data);
        if (MessageType.MSG_QUERY_RESP != type &&
            MessageType.MSG_ANNOUNCE  != type &&
            MessageType.MSG_CMD_RESP  != type)
        {
            throw new IllegalArgumentException("Expecting query/command response or anouncement!");
        }
    }
}
