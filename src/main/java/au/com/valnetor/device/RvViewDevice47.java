/*
 * Fixed RvView device for ID 47, which the registry builds through its no-argument constructor.
 */
package au.com.valnetor.device;

class RvViewDevice47 extends RvViewDevice {

	RvViewDevice47() {
		super(47);
	}

}
