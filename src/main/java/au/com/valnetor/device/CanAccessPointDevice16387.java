/*
 * Fixed CAN access point device for ID 16387, which the registry builds without arguments.
 */
package au.com.valnetor.device;

class CanAccessPointDevice16387 extends CanAccessPointDevice {

	CanAccessPointDevice16387() {
		super(16387);
	}

}
