/*
 * Decodes a command response to a set-flags action from received bytes that begin with the action
 * id.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

import java.util.Arrays;

public class SetFlagsResponse extends SetFlagsMessage {

    public SetFlagsResponse(DeviceId deviceId, byte[] data) {
        // Byte 0 is removed because the superclass constructor prefixes SET_FLAGS_REBOOT itself;
        // otherwise an 8-byte reply would become 9 bytes and fail the exact-length check. The
        // removed byte is then compared to 19.
        super(MessageType.MSG_CMD_RESP, deviceId, Arrays.copyOfRange(data, 1, data.length));
        if (data[0] != ActionCode.SET_FLAGS_REBOOT.getId()) {
            throw new IllegalArgumentException("Mismatch action type " + ActionCode.fromId(data[0]) + "(" + data[0] + ")!=" + ActionCode.SET_FLAGS_REBOOT);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getDbValue() + "," + getRebootFlags()
                + "," + getDataHex() + ">";
    }

}
