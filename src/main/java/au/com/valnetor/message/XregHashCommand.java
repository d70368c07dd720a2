/*
 * Command for an xreg chosen by hash, keeping the raw eight-byte pair payload.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class XregHashCommand extends XregHashMessage {
	
	public XregHashCommand(DeviceId deviceId, byte[] data) {
		super(MessageType.MSG_CMD, deviceId, data);
	}
}
