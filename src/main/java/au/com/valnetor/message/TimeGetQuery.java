/*
 * MSG_QUERY asking a device for the time with DATA_ID_TIME. It is built with no data, its validate
 * accepts any payload, and toString shows only the device.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

/**
 * For:<br />
 * <ul>
 * <li>{@link DataId#DATA_ID_TIME}</li>
 * <li>{@link MessageType#MSG_QUERY}</li>
 * </ul>
 */
public class TimeGetQuery extends Message2 {

	public TimeGetQuery(DeviceId id) {
		super(MessageType.MSG_QUERY, id, DataId.DATA_ID_TIME, null);
	}

	@Override
	protected boolean validate(byte[] data) {
		return true;
	}

	@Override
	public String toString() {
		return "TimeGet<" + getDeviceId() + ">";
	}
}
