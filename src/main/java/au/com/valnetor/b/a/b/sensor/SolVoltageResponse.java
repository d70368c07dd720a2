/*
 * SOL voltage reading as an AbstractIntParam with the data id fixed; SensorMessageFactory passes
 * MSG_QUERY_RESP or MSG_ANNOUNCE as the key.
 */
package au.com.valnetor.b.a.b.sensor;

import au.com.valnetor.message.AbstractIntParam;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class SolVoltageResponse extends AbstractIntParam
{
    public SolVoltageResponse(MessageType aKey, DeviceId aDevice, byte[] aData)
    {
        super(aKey, aDevice, DataId.DATA_ID_SOL_VOLTAGE, aData);
    }
}
