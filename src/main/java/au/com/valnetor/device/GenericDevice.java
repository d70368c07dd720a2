/*
 * Generic device IDs 16400 to 16415: isValidId throws for any ID outside that sixteen-ID range,
 * and isValid is true only for 16415, the range end.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

class GenericDevice extends DeviceId {

	GenericDevice(int i) {
		super(DeviceType.DEV_TYPE_GENERIC, i);
	}

	@Override
	public boolean isValid() {
		return 16415 == getId();
	}

	@Override
	protected boolean isValidId(int id) {
		if (id < 16400 || id > 16415) {
			throw new IllegalArgumentException("Generic device ID must be 16400-16415");
		}
		return true;
	}
}
