/*
 * Fixed BP35 device for ID 19, which the registry builds through its no-argument constructor.
 */
package au.com.valnetor.device;

class Bp35Device19 extends Bp35Device {

	Bp35Device19() {
		super(19);
	}

}
