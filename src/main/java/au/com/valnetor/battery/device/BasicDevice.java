/*
 * Minimal CAN device that adds nothing to CanDeviceQuery beyond its constructor.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.protocol.MessageFilter;

class BasicDevice extends CanDeviceQuery {

	public BasicDevice(MessageFilter messageFilter, int deviceId) {
		super(messageFilter, deviceId);
  }

}
