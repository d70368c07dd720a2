/*
 * ON command that carries a channel and a period in minutes packed into five bytes, a length
 * validate requires exactly and getArg reads back.
 */
package au.com.valnetor.b.a.b.control;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ControlOnCmd extends ControlCmd
{
    public ControlOnCmd(DeviceId aDevice, byte aChannel, int aPeriodInMinutes)
    {
        // Big-endian layout puts the channel in byte 0 and the period in bytes 1 to 4, so channel
        // 2 with 90 minutes gives 02 00 00 00 5A.
        super(aDevice, DataId.DATA_ID_CONTROL_ON, ByteBuffer.allocate(5).order(ByteOrder.BIG_ENDIAN).put(aChannel).putInt(aPeriodInMinutes).array());
    }

    @Override
    protected boolean validate(byte[] aData)
    {
        return checkExactLength(aData, 5);
    }

    public int getArg()
    {
        // Offset 1 skips the channel byte that getValue returns.
        return readInt(1);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("ControlOnCmd<");
        sb.append(getDeviceId()).append(",");
        sb.append((int)getValue()).append(",");
        sb.append(getArg()).append(",");
        sb.append(getDataHex());
        sb.append(">");

        return sb.toString();
    }
}
