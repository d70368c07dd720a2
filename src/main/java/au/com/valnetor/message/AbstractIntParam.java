/*
 * Base for messages whose payload is a single four-byte integer.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public abstract class AbstractIntParam extends Message2 {

    public AbstractIntParam(MessageType messageType, DeviceId deviceId, DataId dataId, byte[] data) {
        // Stores an already encoded payload as given, as the decoding path in the factory does.
        super(messageType, deviceId, dataId, data);
    }

    public AbstractIntParam(MessageType messageType, DeviceId deviceId, DataId dataId,
            int value) {
        // Encodes the integer through MessageCodec, so its byte order matches what getValue reads
        // back.
        super(messageType, deviceId, dataId, MessageCodec.encodeInt(value));
    }
    
    @Override
    protected boolean validate(byte[] data) {
        // The payload must be exactly four bytes; three or five are both rejected.
        return checkExactLength(data, 4);
    }
    
    public int getValue() {
        return readInt(0);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + "," + getDataId() + ","
                + getValue() + "," + getDataHex() + ">";
    }
}
