/*
 * Reads an identify-by-index reply, whose eighth byte holds the index.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class IdentifyIndexResponse extends QueryResponse {

    public IdentifyIndexResponse(DeviceId deviceId, byte[] data) {
        super(deviceId, DataId.DATA_ID_IDENTIFY_INDEX, data);
    }

    @Override
    protected boolean validate(byte[] data) {
        // Eight bytes are required so that byte 7 exists. This also covers the seven bytes the
        // inherited dump reads.
        return checkMinLength(data, 8);
    }

    public int getIndexByte() {
        // Sign-extended, so 0x80 reads as -128.
        return getData()[7];
    }
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "<" + getDeviceId() + "," + getIndexByte() + "," + getDump() + "," + getDataHex() + ">";
    }
}
