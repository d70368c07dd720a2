package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import java.nio.charset.StandardCharsets;

public class ConsoleDataCommand extends ConsoleDataMessage {
	
	public ConsoleDataCommand(DeviceId deviceId, String text) {
		// One byte a character, so text made from raw bytes in ISO-8859-1 gives those bytes back.
		super(MessageType.MSG_CMD, deviceId, text.getBytes(StandardCharsets.ISO_8859_1));
	}
}
