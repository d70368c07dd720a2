/*
 * Base class for DATA_ID_SOC_STATE_HASH messages whose payload is a pair of ints, read through
 * IntPairMessage.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.IntPairMessage;

public abstract class SocStateHashItem extends IntPairMessage
{
    public SocStateHashItem(MessageType type, DeviceId deviceId, byte[] data)
    {
        super(type, deviceId, DataId.DATA_ID_SOC_STATE_HASH, data);
    }

    public int socState()
    {
        // The first int of the pair is the state value, and the second is the hash.
        return readFirst();
    }

    public int socHash()
    {
        return readSecond();
    }

    @Override
    public String toString()
    {
        // Prints both decoded ints next to the raw hex.
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + "," +
             socState() + "," + socHash() + "," + getDataHex() + ">";
    }
}
