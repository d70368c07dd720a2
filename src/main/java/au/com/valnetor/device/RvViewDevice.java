/*
 * Device IDs for RvView, 44 to 47: isValidId throws for any ID outside that range, and isValid is
 * true only for 47.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

class RvViewDevice extends DeviceId {

	RvViewDevice(int i) {
		super(DeviceType.DEV_TYPE_RVVIEW, i);
	}

	@Override
	public boolean isValid() {
		return 47 == getId();
	}

	@Override
	protected boolean isValidId(int id) {
		if (id < 44 || id > 47) {
			throw new IllegalArgumentException("RvView device ID must be 44-47");
		}
		return true;
	}

}
