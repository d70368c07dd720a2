/*
 * Device IDs for BP35, 16 to 19: isValidId throws for any ID outside that range, and isValid is
 * true only for 19, the range end.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

class Bp35Device extends DeviceId {

	Bp35Device(int i) {
		super(DeviceType.DEV_TYPE_BP35, i);
	}

	@Override
	public boolean isValid() {
		return 19 == getId();
	}

	@Override
	protected boolean isValidId(int id) {
		if (id < 16 || id > 19) {
			throw new IllegalArgumentException("BP35 device ID must be 16-19");
		}
		return true;
	}
}
