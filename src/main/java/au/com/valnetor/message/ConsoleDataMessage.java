/*
 * Base for console data commands and responses. The payload is text bytes, which getText turns
 * back into a String and toString shows beside the raw hex.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public abstract class ConsoleDataMessage extends Message2 {

	public ConsoleDataMessage(MessageType type, DeviceId deviceId, byte[] data) {
		super(type, deviceId, DataId.DATA_ID_CONSOLE_DATA, data);
	}
	
	@Override
	protected boolean validate(byte[] data) {
		// Console data needs at least one byte, so an empty payload fails validation.
		return checkMinLength(data, 1);
	}

	public String getText() {
		return new String(getData());
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ConsoleTunnelData");
		sb.append("<").append(getType());
		sb.append(",").append(getDeviceId());
		sb.append(",").append(getText());
		sb.append(",").append(getDataHex());
		sb.append(">");
		return sb.toString();
	}
}
