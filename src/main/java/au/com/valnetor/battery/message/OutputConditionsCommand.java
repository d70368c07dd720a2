/*
 * Builds a command that sets the storage mode. The enum ordinal goes in the first byte and the
 * second byte is zero, so FORCED is sent as 2.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class OutputConditionsCommand extends OutputConditionsItem
{
    public OutputConditionsCommand(DeviceId deviceId, StorageMode mode)
    {
        super(MessageType.MSG_CMD, deviceId, new byte[] { (byte) mode.ordinal(), 0 });
    }
}
