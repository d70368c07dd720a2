/*
 * Wraps one device's state of charge as a four-byte integer message, accepted only as a query
 * response or an announcement.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.AbstractIntParam;

public class StateOfChargeResponse extends AbstractIntParam {

    public StateOfChargeResponse(MessageType messageType, DeviceId deviceId, byte[] data) {
        super(messageType, deviceId, DataId.DATA_ID_STATE_OF_CHARGE, data);
        // The type check runs after the superclass has stored the message, so any other type, such
        // as a query, ends in an exception.
        if (MessageType.MSG_QUERY_RESP != messageType && MessageType.MSG_ANNOUNCE != messageType) {
            throw new IllegalArgumentException("Expecting query response or anouncement!");
        }
    }

}
