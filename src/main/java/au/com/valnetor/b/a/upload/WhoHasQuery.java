/*
 * Builds the query for one image id. This is the only type here that sends WHO_HAS, which is
 * queryable but not commandable.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public class WhoHasQuery extends WhoHasMessage {

    public WhoHasQuery(DeviceId deviceId, int imageId) {
        super(MessageType.MSG_QUERY, deviceId, buildWhoHasPayload(imageId, 2));
    }

    /**
     * Only version 2 is built. The 4 encoded bytes of the id go to body bytes 1-4, which become
     * offsets 2-5 after the action prefix; getImageId reads a short starting at offset 2.
     */
    private static byte[] buildWhoHasPayload(int imageId, int dbVersion) {
        byte[] data = new byte[] { 0, 0, 0, 0, 0, 0, 0 };
        switch (dbVersion) {
        case 2:
            byte[] encodeInt = MessageCodec.encodeInt(imageId);
            System.arraycopy(encodeInt, 0, data, 1, 4);
            break;
        default:
            throw new IllegalArgumentException(
                    "Not implemented for CAN DB version " + dbVersion);
        }
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + ","
                + getDbValue() + "," + getImageId() + "," + getDataHex() + ">";
    }

}
