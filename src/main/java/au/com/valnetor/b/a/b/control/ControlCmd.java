/*
 * Base for command messages whose payload starts with a channel byte. It fixes the message type to
 * MSG_CMD, and its validate accepts payloads of one byte or more. getValue exposes that first
 * byte, which toString prints before the hex dump. ControlOnCmd and ControlOffCmd supply the data
 * id and payload and narrow validate to exact lengths.
 */
package au.com.valnetor.b.a.b.control;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public abstract class ControlCmd extends Message2
{
    public ControlCmd(DeviceId aDevice, DataId aDataId, byte[] aData)
    {
        super(MessageType.MSG_CMD, aDevice, aDataId, aData);
    }

    @Override
    protected boolean validate(byte[] aData)
    {
        return checkMinLength(aData, 1);
    }

    public byte getValue()
    {
        return getData()[0];
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("ControlCmd<");
        sb.append(getDeviceId()).append(",");
        sb.append(getDataId()).append(",");
        // The cast widens the signed byte, so a channel byte of 0xFF prints as -1.
        sb.append((int)getValue()).append(",");
        sb.append(getDataHex());
        sb.append(">");

        return sb.toString();
    }
}
