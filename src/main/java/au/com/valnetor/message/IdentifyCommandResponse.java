/*
 * Wraps a device's reply to the identify command as a command response.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class IdentifyCommandResponse extends Message2 {

    public IdentifyCommandResponse(DeviceId deviceId, byte[] data) {
        super(MessageType.MSG_CMD_RESP, deviceId, DataId.DATA_ID_IDENTIFY, data);
    }

    @Override
    protected boolean validate(byte[] data) {
        // Any payload, including null, is accepted, since the reply's contents are not checked.
        return true;
    }

}
