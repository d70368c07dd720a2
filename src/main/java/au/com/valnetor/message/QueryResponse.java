/*
 * Base for query responses whose payload starts with a seven-byte identity block, formatted for
 * logs by formatBytes.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class QueryResponse extends Message2 {

    public QueryResponse(DeviceId deviceId, DataId dataId, byte[] data) {
        super(MessageType.MSG_QUERY_RESP, deviceId, dataId, data);
    }
    
    public static String formatByte(byte value) {
    	// A negative byte widens to a negative int, which is not a valid code point. Bytes
    	// 0x80-0xFF therefore take the escape branch.
    	if (Character.isValidCodePoint(value)) {
    		// Upper-case conversion, so a byte of 0x61 prints as A.
    		return String.format("%C", value);
    	}
    	// A negative byte formats unsigned, so 0x80 prints as \x80.
    	return String.format("\\x%02X", value);
    }
    
    // Characters at 0, 3 and 4; nibble-swapped hex digits from bytes 1-2 and 5-6
    public static String formatBytes(byte[] data) {
    	String result = formatByte(data[0]);
    	// Each byte gives its low nibble first. For example, bytes 0x12 and 0x34 give 2143.
    	result += String.format("%X%X%X%X", (data[1] & 0x0f) >> 0, (data[1] & 0xf0) >> 4, (data[2] & 0x0f) >> 0, (data[2] & 0xf0) >> 4);
    	result += formatByte(data[3]);
    	result += formatByte(data[4]);
    	result += String.format("%X%X%X%X", (data[5] & 0x0f) >> 0, (data[5] & 0xf0) >> 4, (data[6] & 0x0f) >> 0, (data[6] & 0xf0) >> 4);
    	return result;
    }

    @Override
    protected boolean validate(byte[] data) {
        // Seven bytes is the minimum, because formatBytes reads indexes 0 through 6.
        return checkMinLength(data, 7);
    }

    public String getDump() {
        return formatBytes(getData());
    }
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "<" + getDeviceId() + "," + getDataId() + "," + getDump() + "," + getDataHex() + ">";
    }
}
