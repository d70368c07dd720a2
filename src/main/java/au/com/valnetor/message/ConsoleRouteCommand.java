/*
 * Builds a command that opens or closes a console route to another device.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;
import java.util.Arrays;

public class ConsoleRouteCommand extends ConsoleRouteMessage {
	
	public ConsoleRouteCommand(DeviceId deviceId, boolean open, DeviceId route) {
		super(MessageType.MSG_CMD, deviceId, Arrays.copyOf(MessageCodec.writeShort((short)route.getId()), 3));
		// Bytes 0–1 hold the route id, and byte 2, zero-padded by copyOf, becomes 1 to open or 0
		// to close.
		this.getData()[2] = (byte)(open ? 1 : 0);
	}
}
