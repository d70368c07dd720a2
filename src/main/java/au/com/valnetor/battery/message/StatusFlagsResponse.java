/*
 * Wraps a status-flags reply from a device.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class StatusFlagsResponse extends StatusFlagsBase {

    public StatusFlagsResponse(MessageType messageType, DeviceId deviceId, byte[] data) {
        super(messageType, deviceId, data);
        // Query responses, announcements and command responses are accepted; any other type ends
        // in an exception after construction.
        if (MessageType.MSG_QUERY_RESP != messageType && MessageType.MSG_ANNOUNCE != messageType
                && MessageType.MSG_CMD_RESP != messageType) {
            throw new IllegalArgumentException("Expecting query/command response or anouncement!");
        }
    }
}
