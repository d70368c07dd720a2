/*
 * MSG_CMD that sets one numbered output to a state. The output number maps to a data id counted
 * from DATA_ID_OUTPUT, so output 1 uses that id itself, and the payload is the state's single
 * byte.
 */
package au.com.valnetor.b.a.b.output;

import au.com.valnetor.OutputDevice;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class OutputCommand extends OutputWithState
{
    public OutputCommand(DeviceId aDevice, int aOutput, OutputDevice.OutputState aState)
    {
        super(MessageType.MSG_CMD, aDevice, DataId.fromCode(aOutput - 1 + DataId.DATA_ID_OUTPUT.getCode()), new byte[] { aState.getValue() });
    }
}
