/*
 * Fixed Trek2 device for ID 35, which the registry builds through its no-argument constructor.
 */
package au.com.valnetor.device;

class Trek2Device35 extends Trek2Device {

	Trek2Device35() {
		super(35);
	}

}
