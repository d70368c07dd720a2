/*
 * Reads a hardware version reply that needs a fourth byte, which holds its index.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class HwVersionResponse2 extends VersionResponse {

	public HwVersionResponse2(DeviceId deviceId, byte[] data) {
		super(deviceId, DataId.DATA_ID_HW_VERSION_IDX, data);
	}

	@Override
	protected boolean validate(byte[] data) {
		// Both the superclass rules and a four-byte minimum must hold, so getIndex can read byte
		// 3.
		return super.validate(data) && checkMinLength(data, 4);
	}

	@Override
	public int getIndex() {
		// The byte is sign-extended, so 0xFF reads as -1.
		return getData()[3];
	}

}
