/*
 * Builds a status-flags query for one device with no payload.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class StatusFlagsQuery extends Message2 {
    
    public StatusFlagsQuery(DeviceId deviceId) {
        super(MessageType.MSG_QUERY, deviceId, DataId.DATA_ID_STATUS_FLAGS, null);
    }
    
    @Override
    protected boolean validate(byte[] data) {
        // Both a null payload and an empty one count as valid; one or more bytes is rejected.
        return null == data ? true : 0 == data.length;
    }

    @Override
    public String toString() {
        // The label reads StatusFlagsGet rather than the class name, so logs show that label.
        return "StatusFlagsGet<" + getDeviceId() + ">";
    }
}
