/*
 * Wraps an identify reply as a generic query response with the identify data id.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class IdentifyResponse extends QueryResponse {

    public IdentifyResponse(DeviceId deviceId, byte[] data) {
        super(deviceId, DataId.DATA_ID_IDENTIFY, data);
    }

}
