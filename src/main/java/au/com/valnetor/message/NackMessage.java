/*
 * Negative acknowledgement for a command or a query. The constructor throws for any other message
 * type once the base constructor has finished, and validate accepts any payload.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class NackMessage extends Message2 {

	public NackMessage(MessageType type, DeviceId id, DataId dataId, byte[] data) {
		super(type, id, dataId, data);
		if (type != MessageType.MSG_CMD_NACK && type != MessageType.MSG_QUERY_NACK) {
			throw new IllegalArgumentException("Expected a NACK message type");
		}
	}

	@Override
	protected boolean validate(byte[] data) {
		return true;
	}
}
