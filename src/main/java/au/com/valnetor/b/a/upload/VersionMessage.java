/*
 * Shared base for the two version-word actions, which differ only in action id.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class VersionMessage extends UploadActionMessage {

    public VersionMessage(MessageType countType, DeviceId deviceId, int versionIdx, byte[] data) {
        // Index 0 maps to VERSION_0 (id 5) and index 1 to VERSION_1 (id 6). The range check runs
        // after super because the super call has to come first.
        super(countType, deviceId, ActionCode.fromId(ActionCode.VERSION_0.getId() + versionIdx), data);
        if (versionIdx < 0 || versionIdx > 1) {
            throw new IllegalArgumentException("Version has only 2 words, i.e. part is 0-1(" + versionIdx + ")");
        }
    }

    /**
     * Takes bytes that already begin with the action id, so the action is read from data[0].
     */
    public VersionMessage(MessageType countType, DeviceId deviceId, byte[] data) {
        super(countType, deviceId, data);
    }

    public int getPart() {
        return readInt(2);
    }
    
    public int getVersionIndex() {
        // Reverses the mapping above: id 6 gives index 1.
        return getAction().getId() - ActionCode.VERSION_0.getId();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + ","
                + getDbValue() + "," + getVersionIndex() + "," + getPart() + "," + getDataHex() + ">";
    }

}
