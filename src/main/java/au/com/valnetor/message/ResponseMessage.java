/*
 * Memory peek/poke reply that accepts only MSG_CMD_RESP or MSG_QUERY_RESP and throws
 * IllegalArgumentException for any other type.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class ResponseMessage extends MemoryPeekPoke {

	public ResponseMessage(MessageType type, DeviceId id, byte[] data) {
		super(type, id, data);
		if (MessageType.MSG_CMD_RESP != type && MessageType.MSG_QUERY_RESP != type) {
			throw new IllegalArgumentException("Not a response message");
		}
	}

}
