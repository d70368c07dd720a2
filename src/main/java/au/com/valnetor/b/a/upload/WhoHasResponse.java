/*
 * Decodes a query response to a WHO_HAS action from received bytes that start with the action id.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

import java.util.Arrays;

public class WhoHasResponse extends WhoHasMessage {

    public WhoHasResponse(DeviceId deviceId, byte[] data) {
        // Byte 0 is dropped because WhoHasMessage prefixes WHO_HAS again. It is checked against 16
        // afterwards, so a wrong action is reported only if the rebuilt message passed validation.
        super(MessageType.MSG_QUERY_RESP, deviceId, Arrays.copyOfRange(data, 1, data.length));
        if (data[0] != ActionCode.WHO_HAS.getId()) {
            throw new IllegalArgumentException("Mismatch action type " + ActionCode.fromId(data[0]) + "(" + data[0] + ")!=" + ActionCode.WHO_HAS);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getDbValue() + ","
                + getImageId() + "," + getDataHex() + ">";
    }

}
