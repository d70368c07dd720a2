/*
 * Shared base for set-flags commands and responses; it binds them to SET_FLAGS_REBOOT and reads
 * the flags back out.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class SetFlagsMessage extends UploadActionMessage {

    public SetFlagsMessage(MessageType countType, DeviceId deviceId, byte[] data) {
        super(countType, deviceId, ActionCode.SET_FLAGS_REBOOT, data);
    }
    
    public int getRebootFlags() {
        // Offset 2 skips the action byte and the version 2 result byte.
        int flags = readInt(2);
        return flags;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + ","
                + getDbValue() + "," + getRebootFlags() + "," + getDataHex() + ">";
    }
}
