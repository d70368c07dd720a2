/*
 * Payload-free query for the loads-current data id, built on NoDataGetMessage;
 * OutputMessageFactory creates one for MSG_QUERY.
 */
package au.com.valnetor.b.a.b.output;

import au.com.valnetor.message.NoDataGetMessage;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class LoadsCurrentQuery extends NoDataGetMessage
{
    public LoadsCurrentQuery(DeviceId aDevice)
    {
        super(aDevice, DataId.DATA_ID_LOADS_CURRENT);
    }
}
