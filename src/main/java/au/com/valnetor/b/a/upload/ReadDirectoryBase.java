/*
 * Base for directory-read queries and responses, with action READ_DIRECTORY. Slot and index sit at
 * data offsets 2 and 3, and the value is read as an int from offset 4.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class ReadDirectoryBase extends UploadActionMessage {
	public ReadDirectoryBase(MessageType type,
			DeviceId deviceId,
			byte[] data) {
		super(type,
				deviceId,
				ActionCode.READ_DIRECTORY,
				data);
	}

	/**
	 * The slot being read.
	 */
	public int getSlot() {
		return getData()[2];
	}

	/**
	 * The index being read.
	 */
	public int getIndex() {
		return getData()[3];
	}

	/**
	 * The value currently at the directory position.
	 */
	public int getValue() {
		// In a command, payload indices 3 to 6 are all zeros, so in that case this reads from zero
		// bytes.
		return readInt(4);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() +
				"<" + 
				getType() + "," +
				getDeviceId() + "," +
				getDbValue() + "," +
				getSlot() + "," +
				getIndex() + "," +
				getValue() + "," +
				getDataHex() +
				">";
	}
}
