/*
 * Builds the command that opens a file upload into a given slot with a given byte length.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

import java.nio.ByteBuffer;

public class StartUploadCommand extends StartUploadMessage {

    public StartUploadCommand(DeviceId deviceId, short slot, int length) {
        // Seven bytes, big-endian by ByteBuffer default: a zero result byte, the 2-byte slot, then
        // the 4-byte length. After the action prefix these sit at offsets 2 and 4, where
        // StartUploadMessage reads them.
        super(MessageType.MSG_CMD, deviceId,
                ByteBuffer.allocate(1+2+4).put((byte)0).putShort(slot).putInt(length).array());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getSlot() + "," + getLength()
                + "," + getDataHex() + ">";
    }
}
