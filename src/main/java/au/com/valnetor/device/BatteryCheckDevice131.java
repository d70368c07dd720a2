/*
 * Fixed battery check device for ID 131, which the registry builds through its no-argument
 * constructor.
 */
package au.com.valnetor.device;

class BatteryCheckDevice131 extends BatteryCheckDevice {

	BatteryCheckDevice131() {
		super(131);
	}

}
