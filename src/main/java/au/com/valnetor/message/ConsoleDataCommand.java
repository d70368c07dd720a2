package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class ConsoleDataCommand extends ConsoleDataMessage {
	
	public ConsoleDataCommand(DeviceId deviceId, String text) {
		// Encodes with the platform default charset, matching the decoding in getText.
		super(MessageType.MSG_CMD, deviceId, text.getBytes());
	}
}
