/*
 * Fixed BLE2CAN device for ID 43, which the registry builds through its no-argument constructor.
 */
package au.com.valnetor.device;

class Ble2CanDevice43 extends Ble2CanDevice {

	Ble2CanDevice43() {
		super(43);
	}

}
