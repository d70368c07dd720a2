/*
 * Decodes a command response to a send-image action from received bytes whose first byte is the
 * action id.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

import java.util.Arrays;

public class SendImageResponse extends SendImageToBase {

    public SendImageResponse(DeviceId deviceId, byte[] data) {
        // Only bytes 1 onward go to the superclass. Byte 0 is checked afterwards against
        // SEND_IMAGE_TO, id 17, because the super call has to come first.
        super(MessageType.MSG_CMD_RESP, deviceId, Arrays.copyOfRange(data, 1, data.length));
        if (data[0] != ActionCode.SEND_IMAGE_TO.getId()) {
            throw new IllegalArgumentException("Mismatch action type " + ActionCode.fromId(data[0]) + "(" + data[0] + ")!=" + ActionCode.SEND_IMAGE_TO);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getDbValue() + "," + getOffset()
                + "," + getSize() + "," + getDataHex() + ">";
    }
}
