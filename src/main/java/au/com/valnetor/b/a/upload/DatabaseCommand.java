package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public class DatabaseCommand extends SendImageToBase {

    /**
     * @param deviceId the target device
     * @param offset the database offset
     * @param size the size, sent as a short
     */
    public DatabaseCommand(DeviceId deviceId, int offset, int size) {
        // dbVersion is always 2 here, so the unsupported-version branch of buildHeader is never
        // reached from this constructor.
        super(MessageType.MSG_CMD, deviceId, buildHeader(offset, size, 2));
    }

    // Seven bytes: a zero byte, the offset as four bytes, then the size as two bytes
    private static byte[] buildHeader(int offset, int size, int dbVersion) {
        byte[] data = new byte[7];
        switch (dbVersion) {
        case 2:
            int index = 1;
            System.arraycopy(MessageCodec.encodeInt(offset), 0, data, index, 4);
            index += 4;
            // Only the low 16 bits of size survive the short cast; for example, 70000 is sent as
            // 4464.
            System.arraycopy(MessageCodec.writeShort((short) size), 0, data, index, 2);
            break;
        default:
            throw new IllegalArgumentException("Unsupported DB version " + dbVersion);
        }
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getDbValue() + "," + getOffset() + "," + getSize() + "," + getDataHex() + ">";
    }
}
