/*
 * Base class for messages that carry an index. validate accepts null data, a single byte from 1 to
 * 4, or any data that checkMinLength accepts for three bytes, and toString shows the index that
 * the subclass reports.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public abstract class AbstractDataMessage extends Message2 {

	public AbstractDataMessage(MessageType messageType, DeviceId deviceId, DataId dataID, byte[] data) {
		super(messageType, deviceId, dataID, data);
	}

	@Override
	protected boolean validate(byte[] data) {
		if (data == null) {
			return true;
		}
		// A lone byte from 1 to 4 matches the single index byte that the version queries send.
		if (1 == data.length && 1 <= data[0] && data[0] <= 4) {
			return true;
		}
		return checkMinLength(data, 3);
	}

	public abstract int getIndex();

	@Override
	public String toString() {
		return getClass().getSimpleName() + "<" + getDeviceId() + "," + getIndex() + "," + getDataHex() + ">";
	}

}
