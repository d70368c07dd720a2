/*
 * Device IDs for BLE2CAN, 40 to 43: isValidId throws for IDs outside that range and puts the
 * rejected ID in the message, and isValid holds only for 43.
 */
package au.com.valnetor.device;

import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.protocol.DeviceId;

class Ble2CanDevice extends DeviceId {
	Ble2CanDevice(int id) {
		super(DeviceType.DEV_TYPE_BLE2CAN, id);
	}

	@Override
	public boolean isValid() {
		return 43 == getId();
	}

	@Override
	protected boolean isValidId(int id) {
		if (id < 40 || id > 43) {
			throw new IllegalArgumentException("Ble2Can device ID must be 40-43(" + id + ")");
		}
		return true;
	}
}
