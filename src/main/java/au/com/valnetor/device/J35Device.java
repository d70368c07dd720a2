/*
 * Device IDs for J35, 20 to 23: isValidId throws for any ID outside that range, and isValid holds
 * only for 23.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

class J35Device extends DeviceId {

	J35Device(int i) {
		super(DeviceType.DEV_TYPE_J35, i);
	}

	@Override
	public boolean isValid() {
		return 23 == getId();
	}

	@Override
	protected boolean isValidId(int id) {
		if (id < 20 || id > 23) {
			throw new IllegalArgumentException("J35 device ID must be 20-23");
		}
		return true;
	}
}
