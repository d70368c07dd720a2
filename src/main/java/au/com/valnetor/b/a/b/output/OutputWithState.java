/*
 * Output message whose first payload byte encodes an OutputDevice.OutputState, decoded by
 * getHardwareVersion; OutputCommand and OutputResponse build on it.
 */
package au.com.valnetor.b.a.b.output;

import au.com.valnetor.OutputDevice;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public abstract class OutputWithState extends OutputMessage
{
    public OutputWithState(MessageType aKey, DeviceId aDevice, DataId aDataId, byte[] aData)
    {
        super(aKey, aDevice, aDataId, aData);
    }

    @Override
    protected boolean validate(byte[] aData)
    {
        // A payload of any length other than one throws here rather than returning false; a byte
        // with no matching state returns false instead.
        if (!checkExactLength(aData, 1)) throw new IllegalArgumentException("Data must be of at least length 1");
        return (OutputDevice.OutputState.fromByte(aData[0]) != null);
    }

    public OutputDevice.OutputState getHardwareVersion()
    {
        // Returns null when fromByte has no state for the byte.
        return OutputDevice.OutputState.fromByte(getData()[0]);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("OutputWithState<");
        sb.append(getType()).append(",");
        sb.append(getDeviceId()).append(",");
        sb.append(getHardwareRevision()).append(",");
        sb.append(getHardwareVersion()).append(",");
        sb.append(getDataHex());
        sb.append(">");

        return sb.toString();
    }
}
