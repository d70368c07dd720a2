/*
 * Shared base for WHO_HAS queries and responses, which carry an image id for that action.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class WhoHasMessage extends UploadActionMessage {

    public WhoHasMessage(MessageType countType,
            DeviceId deviceId, byte[] data) {
        super(countType, deviceId, ActionCode.WHO_HAS, data);
    }
    
    public int getImageId() {
        // Reads a short at offset 2, after the action and result bytes, and widens it to int, so
        // the short's sign is kept.
        return readShort(2);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getType() + ","
                + getDeviceId() + "," + getDbValue() + ","  + getImageId()
                + "," + getDataHex() + ">";
    }

}
