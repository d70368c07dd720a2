/*
 * Builds a command with no payload that tells one device to identify itself.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class IdentifyCommand extends Message2 {
    
    public IdentifyCommand(DeviceId deviceId) {
        super(MessageType.MSG_CMD, deviceId, DataId.DATA_ID_IDENTIFY, null);
    }
    
    @Override
    protected boolean validate(byte[] data) {
        // Any payload, including null, is accepted.
        return true;
    }

}
