/*
 * Base for peek and poke messages on the memory data id, whose payload holds two four-byte
 * integers.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public abstract class MemoryPeekPoke extends Message2 {

    public MemoryPeekPoke(MessageType messageType, DeviceId deviceId, byte[] data) {
        super(messageType, deviceId, DataId.DATA_ID_MEM_PEEK, data);
    }

    @Override
    protected boolean validate(byte[] data) {
        // Exactly eight bytes are required: the address and the value, four bytes each.
        return checkExactLength(data, 8);
    }

    public int getAddress() {
        // The address comes from bytes 0-3.
        return readInt(0);
    }

    public int getValue() {
        // The value comes from bytes 4-7.
        return readInt(4);
    }

    @Override
    public String toString() {
        return "MemoryPeekPoke<" + getType() + "," + getDeviceId() + "," + getAddress() + "," + getValue() + ","
                + getDataHex() + ">";
    }
}
