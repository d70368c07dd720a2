/*
 * Builds the command that sets bootloader reboot flags on a device, using the CAN DB version 2
 * layout.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public class SetFlagsCommand extends SetFlagsMessage {

    public SetFlagsCommand(DeviceId deviceId, int rebootFlags) {
        super(MessageType.MSG_CMD, deviceId, buildPayload(rebootFlags, 2));
    }

    /**
     * Only version 2 is built, as seven bytes: byte 0 is the result slot left at 0, bytes 1-4 hold
     * the encoded flags and bytes 5-6 stay zero. With the action byte prefixed, the message is 8
     * bytes, the exact length version 2 requires, and the flags land at offset 2, where
     * getRebootFlags reads them.
     */
    private static byte[] buildPayload(int rebootFlags, int dbVersion) {
        byte[] data = new byte[] { 0, 0, 0, 0, 0, 0, 0 };
        switch (dbVersion) {
        case 2:
            byte[] encodeInt = MessageCodec.encodeInt(rebootFlags);
            System.arraycopy(encodeInt, 0, data, 1, 4);
            break;
        default:
            throw new IllegalArgumentException("Unhandled DB version " + dbVersion);
        }
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + ","
                + getDbValue() + "," + getRebootFlags() + "," + getDataHex()
                + ">";
    }
}
