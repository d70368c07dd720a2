/*
 * Hardware version response, decoded by VersionResponse from its first three bytes.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class HwVersionResponse extends VersionResponse {

	public HwVersionResponse(DeviceId deviceId, byte[] data) {
		super(deviceId, DataId.DATA_ID_HW_VERSION, data);
	}

	@Override
	public int getIndex() {
		// Fixed at -1, which toString prints in the index slot.
		return -1;
	}
}
