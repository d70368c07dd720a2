/*
 * Shared base for start-upload commands and responses; it is tied to the START action and exposes
 * the slot and length fields.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class StartUploadMessage extends UploadActionMessage {

    public StartUploadMessage(MessageType countType, DeviceId deviceId, byte[] data) {
        super(countType, deviceId, ActionCode.START, data);
    }
    
    /**
     * Offset 2 follows the action byte and the result byte. The slot spans offsets 2-3, so the
     * length begins at 4.
     */
    public short getSlot() {
        return readShort(2);
    }
    
    public int getLength() {
        return readInt(4);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + ","
                + getDbValue() + "," + getSlot() + "," + getLength() + "," + getDataHex() + ">";
    }
}
