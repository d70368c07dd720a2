/*
 * Payload-free query for the state of one output, numbered 1 to 32; validate accepts only null or
 * empty data.
 */
package au.com.valnetor.b.a.b.output;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class OutputQuery extends OutputMessage
{
    public OutputQuery(DeviceId aDevice, int aOutput)
    {
        super(MessageType.MSG_QUERY, aDevice, DataId.fromCode(aOutput - 1 + DataId.DATA_ID_OUTPUT.getCode()), null);
        // Because super must run first, an out-of-range aOutput reaches DataId.fromCode and
        // OutputMessage's id check before this test.
        if (aOutput > 32 || aOutput < 1)
        {
            throw new IllegalArgumentException("Output must be 1-32");
        }
    }

    @Override
    protected boolean validate(byte[] aData)
    {
        if (aData == null) return true;
        return aData.length == 0;
    }
}
