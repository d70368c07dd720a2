/*
 * Device IDs for Trek2, 32 to 35: isValidId throws for any ID outside that range, and isValid is
 * true only for 35.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

class Trek2Device extends DeviceId {

	Trek2Device(int i) {
		super(DeviceType.DEV_TYPE_TREK2, i);
	}

	@Override
	public boolean isValid() {
		return 35 == getId();
	}

	@Override
	protected boolean isValidId(int id) {
		if (id < 32 || id > 35) {
			throw new IllegalArgumentException("Trek2 device ID must be 32-35");
		}
		return true;
	}

}
