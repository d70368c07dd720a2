/*
 * Base for xreg messages with two ints, index then value, built either from raw bytes or from
 * given ints that IntPairMessage packs.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public abstract class XregPairMessage extends IntPairMessage {

	public XregPairMessage(MessageType type, DeviceId deviceId, byte[] data) {
		super(type, deviceId, DataId.DATA_ID_XREG, data);
	}
	
	public XregPairMessage(MessageType type, DeviceId deviceId, int index, int value) {
		super(type, deviceId, DataId.DATA_ID_XREG, index, value);
	}
	
	/**
	 * Alias for readFirst, the int at offset 0.
	 */
	public int getFirstValue() {
		return readFirst();
	}
	
	public int getSecondValue() {
		return readSecond();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		// Prints the type, the device and both ints, but not the data id, which is always
		// DATA_ID_XREG here.
		sb.append("<").append(getType());
		sb.append(",").append(getDeviceId());
		sb.append(",").append(getFirstValue());
		sb.append(",").append(getSecondValue());
		sb.append(",").append(getDataHex());
		sb.append(">");
		return sb.toString();
	}
}
