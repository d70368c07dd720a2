/*
 * Builds a directory-read query of type MSG_QUERY that names a slot and an index in the version 2
 * layout.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class ReadDirectoryCommand extends ReadDirectoryBase {
	public ReadDirectoryCommand(DeviceId deviceId, int slot, int index) {
		super(MessageType.MSG_QUERY,
				deviceId,
				buildPayload(slot, index, 2));
	}
	
	/**
	 * Here the version is the last argument. Version 1 and unknown versions throw
	 * IllegalArgumentException, not IllegalStateException.
	 */
	private static byte[] buildPayload(int slot, int index, int dbVersion) {
		byte[] payload = {0,0,0,0,0,0,0};
		switch (dbVersion) {
		case 1 : throw new IllegalArgumentException("DB version 1 is unsupported");
		case 2 : {
			// Each cast keeps the low 8 bits, e.g. index 260 becomes 4. The getters read these
			// bytes back at data offsets 2 and 3.
			payload[1] = ((byte) slot);
			payload[2] =
					((byte) index);
		} break;
		default: throw new IllegalArgumentException("Unhandled DB version " + dbVersion);
		}
		
		return payload;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getDeviceId() + "," +
				getDbValue() + "," +
				getSlot() + "," +
				getIndex() + "," +
				getValue() + "," +
				getDataHex() +
				">";
	}
}
