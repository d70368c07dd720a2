/*
 * Wraps the state-of-charge hash reply; unlike the integer responses, it accepts command responses
 * and query responses but rejects announcements.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class SocStateHashResponse extends SocStateHashItem {

    public SocStateHashResponse(MessageType messageType, DeviceId deviceId, byte[] data) {
        super(messageType, deviceId, data);
        if (MessageType.MSG_CMD_RESP != messageType && MessageType.MSG_QUERY_RESP != messageType) {
            throw new IllegalArgumentException("Not a response type");
        }
    }

}
