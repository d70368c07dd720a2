/*
 * Builds a done command whose seven-byte payload holds the encoded done value at indices 1 to 4,
 * with zero padding around it.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public class DoneCommand extends DoneBase {
	/**
	 * Encodes the done value for the given DB version.
	 * @param dbVersion
	 * @param size 
	 * @return the encoded payload
	 */
	private static byte[] buildPayload(int dbVersion, int size) {
		// The first four bytes from encodeInt go to payload indices 1 to 4. DoneBase.getDoneValue
		// reads them back from data offset 2.
		byte[] sizeBytes = MessageCodec.encodeInt(size);
		switch (dbVersion) {
		case 1 : throw new IllegalStateException("Version 1 does not implement Done command");
		case 2 : return new byte[] {
				0, sizeBytes[0], sizeBytes[1], sizeBytes[2], sizeBytes[3], 0, 0
		};
		default: throw new IllegalStateException("Invalid CAN DB version " + dbVersion);
		}
	}

	/**
	 * The version is fixed at 2 here, so the payload always has the seven-byte version 2 form.
	 */
	public DoneCommand(DeviceId deviceId, int doneValue) {
		super(MessageType.MSG_CMD,
				deviceId,
				buildPayload(2, doneValue));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getDeviceId() + "," +
				getDbValue() + "," +
				getDoneValue() + "," +
				getDataHex() +
				">";
	}

}
