/*
 * Response to an xreg query or command, carrying index and value as two ints.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class XregResponse extends XregPairMessage {

	public XregResponse(MessageType type, DeviceId deviceId, byte[] data) {
		super(type, deviceId, data);
		// Rejects any type but the two response types, after the base class is built.
		if (MessageType.MSG_CMD_RESP != type && MessageType.MSG_QUERY_RESP != type)
			throw new IllegalArgumentException("Not a response type");
	}

	
}
