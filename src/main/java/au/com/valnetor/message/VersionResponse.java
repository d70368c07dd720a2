/*
 * Base for version query responses. The first three payload bytes give major, minor and a letter,
 * and getVersionString formats them. Subclasses set the data id and the index.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public abstract class VersionResponse extends AbstractDataMessage {

	public VersionResponse(DeviceId deviceId, DataId type, byte[] data) {
		super(MessageType.MSG_QUERY_RESP, deviceId, type, data);
	}

	@Override
	protected boolean validate(byte[] data) {
		// At least three bytes, one for each version field; extra bytes are allowed.
		return checkMinLength(data, 3);
	}
	
	public int getMajor() {
		// The mask makes the byte unsigned, so 0xFF reads as 255.
		return (int) (getData()[0] & 0xFF);
	}
	
	public int getMinor() {
		return (int) (getData()[1] & 0xFF);
	}
	
	public char getLetter() {
		return (char) getData()[2];
	}

	public String getVersionString() {
		// The bytes {2, 10, 0x62} format as 2.10b.
		return String.format("%d.%d%c", getMajor(), getMinor(), getLetter());
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append("<").append(getDeviceId());
		sb.append(",").append(getIndex());
		sb.append(",").append(getVersionString());
		sb.append(",").append(getDataHex());
		sb.append(">");
		return sb.toString();		
	}
}
