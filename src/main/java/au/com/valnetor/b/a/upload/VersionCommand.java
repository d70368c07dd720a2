/*
 * Builds a command that carries one of the two words of a file version, using the version 2
 * layout.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public class VersionCommand extends VersionMessage {

    public VersionCommand(DeviceId deviceId, int versionIdx, int fileVersion) {
        super(MessageType.MSG_CMD, deviceId, versionIdx, buildVersionPayload(2, fileVersion));
    }

    /**
     * Callers pass version 2 only; version 1 has no version action and throws. The 7-byte body is
     * a zero result byte, the four encoded bytes, then two zero pad bytes. After the action
     * prefix, the word therefore sits at offset 2 for getPart.
     */
    private static byte[] buildVersionPayload(int dbVersion, int fileVersion) {
        byte[] encodeInt = MessageCodec.encodeInt(fileVersion);
        switch (dbVersion) {
        case 1:
            throw new IllegalStateException("Version is not supported in DB version 1");
        case 2:
            return new byte[] {
                    0,
                    encodeInt[0], encodeInt[1], encodeInt[2], encodeInt[3],
                    0, 0
            };
        default:
            throw new IllegalStateException("Invalid CAN DB version " +dbVersion);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getDbValue() + "," + getVersionIndex()
                + "," + getPart() + "," + getDataHex() + ">";
    }

}
