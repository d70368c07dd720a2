/*
 * CAN access point IDs 16384 to 16387, typed as LPC2CAN: isValidId throws for any ID outside that
 * range, and isValid holds only for 16387, the range end.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

class CanAccessPointDevice extends DeviceId {

	CanAccessPointDevice(int i) {
		super(DeviceType.DEV_TYPE_LPC2CAN, i);
	}

	@Override
	public boolean isValid() {
		return 16387 == getId();
	}

	@Override
	protected boolean isValidId(int id) {
		if (id < 16384 || id > 16387) {
			throw new IllegalArgumentException("CAN access point device ID must be 16384-16387");
		}
		return true;
	}
}
