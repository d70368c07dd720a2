/*
 * OFF command whose payload is only the channel byte; validate narrows ControlCmd's one-byte
 * minimum to exactly one byte.
 */
package au.com.valnetor.b.a.b.control;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class ControlOffCmd extends ControlCmd
{
    public ControlOffCmd(DeviceId aDevice, byte aChannel)
    {
        super(aDevice, DataId.DATA_ID_CONTROL_OFF, new byte[] { aChannel } );
    }

    @Override
    protected boolean validate(byte[] aData)
    {
        return checkExactLength(aData, 1);
    }
}
