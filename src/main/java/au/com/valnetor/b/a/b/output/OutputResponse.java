/*
 * Reply or announcement for one output, limited to MSG_ANNOUNCE, MSG_QUERY_RESP or MSG_CMD_RESP;
 * any other key throws IllegalArgumentException once the parents are built. The five-byte payload
 * holds the state byte first, decoded by getHardwareVersion, then an int that getValue reads.
 */
package au.com.valnetor.b.a.b.output;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class OutputResponse extends OutputWithState
{
    public OutputResponse(MessageType aKey, DeviceId aDevice, DataId aDataId, byte[] aData)
    {
        super(aKey, aDevice, aDataId, aData);

        if ((MessageType.MSG_ANNOUNCE != aKey) &&
            (MessageType.MSG_QUERY_RESP != aKey) &&
            (MessageType.MSG_CMD_RESP != aKey))
        {
            throw new IllegalArgumentException("Only response and announcement!");
        }
    }

    @Override
    protected boolean validate(byte[] aData)
    {
        // Replaces OutputWithState's one-byte rule: byte 0 is the state and bytes 1 to 4 hold the
        // int, so exactly five bytes are required.
        return checkExactLength(aData, 5);
    }

    public int getValue()
    {
        // Offset 1 skips the state byte.
        return readInt(1);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("OutputResponse<");
        sb.append(getType()).append(",");
        sb.append(getDeviceId()).append(",");
        sb.append(getHardwareRevision()).append(",");
        sb.append(getHardwareVersion()).append(",");
        sb.append(getValue()).append(",");
        sb.append(getDataHex());
        sb.append(">");

        return sb.toString();
    }
}
