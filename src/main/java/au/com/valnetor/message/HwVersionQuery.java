/*
 * Hardware version query whose single payload byte is the requested index.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class HwVersionQuery extends ByteQuery {

	public HwVersionQuery(DeviceId deviceId, int index) {
		super(deviceId, DataId.DATA_ID_HW_VERSION, index);
	}
}
