/*
 * Command response that carries console output bytes as received, read through ConsoleDataMessage.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class ConsoleDataResponse extends ConsoleDataMessage {
	
	public ConsoleDataResponse(DeviceId deviceId, byte[] data) {
		super(MessageType.MSG_CMD_RESP, deviceId, data);
	}
}
