/*
 * Placeholder device fixed at ID 32767: isValid always returns false, and isValidId accepts any
 * ID.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

public class UnknownDevice extends DeviceId {

	UnknownDevice() {
		super(DeviceType.DEV_TYPE_UNKNOWN, 32767);
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	protected boolean isValidId(int id) {
		return true;
	}

}
