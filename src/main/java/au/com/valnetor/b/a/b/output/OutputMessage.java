/*
 * Base for messages addressed to one numbered output. The constructor rejects data ids outside
 * DATA_ID_OUTPUT1 to DATA_ID_OUTPUT32 with IllegalArgumentException, and getHardwareRevision turns
 * the id back into an output number.
 */
package au.com.valnetor.b.a.b.output;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public abstract class OutputMessage extends Message2
{
    public OutputMessage(MessageType aKey, DeviceId aDevice, DataId aDataId, byte[] aData)
    {
        super(aKey, aDevice, aDataId, aData);

        // This range check runs only after Message2's constructor, since super must come first.
        if (aDataId.getCode() < DataId.DATA_ID_OUTPUT1.getCode() || aDataId.getCode() > DataId.DATA_ID_OUTPUT32.getCode())
        {
            throw new IllegalArgumentException("Invalid data id " + aDataId);
        }
    }

    public int getHardwareRevision()
    {
        // Inverse of the id arithmetic in OutputCommand and OutputQuery: a code four above
        // DATA_ID_OUTPUT's gives 5.
        return getDataId().getCode() - DataId.DATA_ID_OUTPUT.getCode() + 1;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("Output<");
        sb.append(getType()).append(",");
        sb.append(getDeviceId()).append(",");
        sb.append(getHardwareRevision()).append(",");
        sb.append(getDataHex());
        sb.append(">");

        return sb.toString();
    }
}
