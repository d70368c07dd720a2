/*
 * Command that writes a value to the xreg at an index, packed as two ints.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class XregCommand extends XregPairMessage {
	
	public XregCommand(DeviceId deviceId, int index, int value) {
		super(MessageType.MSG_CMD, deviceId, index, value);
	}
}
