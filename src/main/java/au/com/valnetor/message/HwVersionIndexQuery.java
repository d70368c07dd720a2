/*
 * Query that asks a device for the hardware version at a one-byte index.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class HwVersionIndexQuery extends ByteQuery {

	public HwVersionIndexQuery(DeviceId deviceId, int index) {
		super(deviceId, DataId.DATA_ID_HW_VERSION_IDX, index);
	}
}
