/*
 * Loads-current reading as an AbstractIntParam with the data id fixed and the key passed through;
 * OutputMessageFactory passes MSG_QUERY_RESP or MSG_ANNOUNCE.
 */
package au.com.valnetor.b.a.b.output;

import au.com.valnetor.message.AbstractIntParam;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class LoadsCurrentResponse extends AbstractIntParam
{
    public LoadsCurrentResponse(MessageType aKey, DeviceId aDevice, byte[] aData)
    {
        super(aKey, aDevice, DataId.DATA_ID_LOADS_CURRENT, aData);
    }
}
