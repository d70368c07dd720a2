/*
 * Payload-free query for the SOL current data id; SensorMessageFactory builds one for MSG_QUERY.
 */
package au.com.valnetor.b.a.b.sensor;

import au.com.valnetor.message.NoDataGetMessage;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class SolCurrentQuery extends NoDataGetMessage
{
    public SolCurrentQuery(DeviceId aDevice)
    {
        super(aDevice, DataId.DATA_ID_SOL_CURRENT);
    }
}
