/*
 * MSG_QUERY for any given data ID, sent without a payload. validate accepts only null or empty
 * data, and toString shows just the device and the data ID.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

/**
 * Generic GET that takes no data
 */
public class NoDataGetMessage extends Message2 {

	public NoDataGetMessage(DeviceId id, DataId dataId) {
		super(MessageType.MSG_QUERY, id, dataId, null);
	}

	@Override
	protected boolean validate(byte[] data) {
		return (data == null) || (data.length == 0);
	}

	@Override
	public String toString() {
		return "NoDataGet<" + getDeviceId() + "," + getDataId() + ">";
	}
}
