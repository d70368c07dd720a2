/*
 * Fixed CN101 device for ID 39, which the registry builds through its no-argument constructor.
 */
package au.com.valnetor.device;

class Cn101Device39 extends Cn101Device {

	Cn101Device39() {
		super(39);
	}

}
