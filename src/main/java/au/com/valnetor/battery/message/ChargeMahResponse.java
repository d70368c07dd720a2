/*
 * Holds a received int value for DATA_ID_CHARGE_MAH. No message-type check is made here, so any
 * type is accepted.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.AbstractIntParam;

public final class ChargeMahResponse extends AbstractIntParam
{
    public ChargeMahResponse(MessageType type, DeviceId deviceId, byte[] data)
    {
        super(type, deviceId, DataId.DATA_ID_CHARGE_MAH, data);
    }
}
