/*
 * Command response in the three-byte console route layout, decoded by ConsoleRouteMessage.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class ConsoleRouteResponse extends ConsoleRouteMessage {
	
	public ConsoleRouteResponse(DeviceId deviceId, byte[] data) {
		super(MessageType.MSG_CMD_RESP, deviceId, data);
	}
}
