/*
 * Builds a memory peek query whose payload is a four-byte address.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public class MemoryGetQuery extends Message2 {

    public MemoryGetQuery(DeviceId deviceId, int address) {
        // The address goes through MessageCodec.encodeInt, so getValue decodes it with the same
        // layout.
        super(MessageType.MSG_QUERY, deviceId, DataId.DATA_ID_MEM_PEEK, MessageCodec.encodeInt(address));
    }
    
    @Override
    protected boolean validate(byte[] data) {
        // The payload must be exactly four bytes, holding only the address.
        return checkExactLength(data, 4);
    }

    public int getValue() {
        // Returns the address being queried, not memory contents.
        return readInt(0);
    }

    @Override
    public String toString() {
        return "MemoryGet<" + getDeviceId() + "," + getValue() + "," + getDataHex() + ">";
    }
}
