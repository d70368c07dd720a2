package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class PrepareSectorCommand extends PrepareSectorBase {
	/**
	 * Create a new payload ready to send.
	 * @param dbVersion
	 * @param sector sector to prepare
	 * @return the payload data for this sector ready for transmission
	 */
	private static byte[] buildPayload(int dbVersion, int sector) {
		// The version-1 payload is four bytes and the version-2 payload seven; the constructor
		// always uses version 2.
		switch (dbVersion) {
		case 1 : return new byte[] {
				0,      // prefix
				0,      // prefix
				(byte) sector, // sector
				0};     // pad
		case 2 : return new byte[] {
				0,      // pad
				(byte) sector, // sector
				0, 0, 0, 0, 0}; // pad
		default: throw new IllegalStateException("Invalid CAN DB version " + dbVersion);
		}
	}

	public PrepareSectorCommand(DeviceId deviceId, int sector) {
		super(MessageType.MSG_CMD,
				deviceId,
				buildPayload(2, sector));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getDeviceId() + "," +
				getDbValue() + "," +
				getSector() + "," +
				getDataHex() +
				">";
	}
}
