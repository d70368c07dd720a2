/*
 * Decodes a command response to a start-upload action.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

import java.util.Arrays;

public class StartUploadResponse extends StartUploadMessage {

    public StartUploadResponse(DeviceId deviceId, byte[] data) {
        // Data of 8 or more bytes is taken to carry the action byte and loses it before START is
        // prefixed again. Shorter data is kept whole, so a 7-byte body also yields an 8-byte
        // message.
        super(MessageType.MSG_CMD_RESP, deviceId, (8 <= data.length) ? Arrays.copyOfRange(data,1,data.length) : data);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getDbValue() + "," + getSlot()
                + "," + getLength() + "," + getDataHex() + ">";
    }
}
