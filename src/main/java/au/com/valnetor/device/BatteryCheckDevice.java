/*
 * Device IDs for battery checks, 128 to 131: isValidId throws for any ID outside that range, and
 * isValid is true only for 131, the end of the range.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

class BatteryCheckDevice extends DeviceId {

	BatteryCheckDevice(int i) {
		super(DeviceType.DEV_TYPE_BATTERY_CHECK2, i);
	}

	@Override
	public boolean isValid() {
		return 131 == getId();
	}

	@Override
	protected boolean isValidId(int id) {
		if (id < 128 || id > 131) {
			throw new IllegalArgumentException("RvView device ID must be 128-131");
		}
		return true;
	}

}
