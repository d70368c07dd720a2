/*
 * Response to an xreg-by-hash query or command, holding the two-int payload.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class XregHashResponse extends XregHashMessage {

	public XregHashResponse(MessageType type, DeviceId deviceId, byte[] data) {
		super(type, deviceId, data);
		// Checked after the base constructor runs, so any type other than the two response types
		// throws.
		if (MessageType.MSG_CMD_RESP != type && MessageType.MSG_QUERY_RESP != type)
			throw new IllegalArgumentException("Not a response type");
	}

	
}
