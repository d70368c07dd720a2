/*
 * Time message accepted only as a command response, a query response or an announcement. Any other
 * type throws once the base constructor has run.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class TimeMessage extends AbstractTimeMessage {

	public TimeMessage(MessageType type, DeviceId id, byte[] data) {
		super(type, id, data);
		if (MessageType.MSG_CMD_RESP != type && MessageType.MSG_QUERY_RESP != type
				&& MessageType.MSG_ANNOUNCE != type) {
			throw new IllegalArgumentException("Must be response or announcement!");
		}
	}
}
