/*
 * Device IDs for CN101, 36 to 39: isValidId throws for any ID outside that range, and isValid is
 * true only for 39, the range end.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

class Cn101Device extends DeviceId {

	Cn101Device(int i) {
		super(DeviceType.DEV_TYPE_CN101, i);
	}

	@Override
	public boolean isValid() {
		return 39 == getId();
	}

	@Override
	protected boolean isValidId(int id) {
		if (id < 36 || id > 39) {
			throw new IllegalArgumentException("CN101 device ID must be 36-39");
		}
		return true;
	}
}
