/*
 * Builds a query whose one-byte payload is an index, and reads that index back for toString and
 * callers.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class ByteQuery extends AbstractDataMessage {

	public ByteQuery(DeviceId deviceId, DataId type, int index) {
		// The cast keeps only the low 8 bits, so an index of 300 is sent as 44.
		super(MessageType.MSG_QUERY, deviceId, type, new byte[] {(byte) index});
	}

	@Override
	protected boolean validate(byte[] data) {
		// Adds a check for at least one byte on top of the base checks, since getIndex reads byte
		// 0.
		return super.validate(data) && checkMinLength(data, 1);
	}

	@Override
	public int getIndex() {
		return getData()[0];
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append("<").append(getDeviceId());
		sb.append(",").append(getDataId());
		sb.append(",").append(getIndex());
		sb.append(",").append(getDataHex());
		sb.append(">");
		return sb.toString();		
	}
}
