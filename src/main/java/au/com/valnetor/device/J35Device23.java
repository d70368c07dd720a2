/*
 * Fixed J35 device for ID 23, which the registry builds through its no-argument constructor.
 */
package au.com.valnetor.device;

class J35Device23 extends J35Device {

	J35Device23() {
		super(23);
	}

}
