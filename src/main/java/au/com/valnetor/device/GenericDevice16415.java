/*
 * Fixed generic device for ID 16415, which the registry builds without arguments.
 */
package au.com.valnetor.device;

class GenericDevice16415 extends GenericDevice {

	GenericDevice16415() {
		super(16415);
	}

}
