/*
 * Decodes a command response to either version-word action from received bytes.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class VersionResponse extends VersionMessage {

    public VersionResponse(DeviceId deviceId, byte[] data) {
        // Unlike the other responses, this one keeps the action byte, because that byte is what
        // tells VERSION_0 from VERSION_1.
        super(MessageType.MSG_CMD_RESP, deviceId, data);
        // fromId gives null for unknown ids, so null is checked before comparing against the two
        // version actions.
        if (getAction() == null) {
            throw new IllegalArgumentException("Invalid action " + data[0] + "!");
        }
        if (ActionCode.VERSION_0 != getAction()
                && ActionCode.VERSION_1 != getAction()) {
            throw new IllegalArgumentException("Invalid action " + data[0] + " must be versin 0 or 1!");
        }
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getDbValue()
                + "," + getVersionIndex() + "," + getPart() + "," + getDataHex() + ">";
    }

}
