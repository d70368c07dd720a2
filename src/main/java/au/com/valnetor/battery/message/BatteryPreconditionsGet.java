/*
 * Builds a query under the DATA_ID_OUTPUTS_CONDTNS data id that carries no payload.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class BatteryPreconditionsGet extends Message2
{
    public BatteryPreconditionsGet(DeviceId deviceId)
    {
        super(MessageType.MSG_QUERY, deviceId, DataId.DATA_ID_OUTPUTS_CONDTNS, null);
    }

    @Override
    protected boolean validate(byte[] data)
    {
        // Both a null and a zero-length array pass this check, and any payload with even one byte
        // fails it.
        return data == null ? true : data.length == 0;
    }

    @Override
    public String toString()
    {
        return "BatteryPreconditionsGet<" + getDeviceId() + ">";
    }
}
