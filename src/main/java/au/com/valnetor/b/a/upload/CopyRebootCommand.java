package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public class CopyRebootCommand extends CopyRebootBase {
	/**
	 * Encodes the database size for the given DB version.
	 * 
	 * @param dbVersion
	 * @param size amount of data sent
	 * @return the encoded payload
	 */
	private static byte[] buildPayload(int dbVersion, int size) {
			// Version 1 sends the four encoded bytes alone. Version 2 puts them at payload bytes
			// 1-4 and pads to seven bytes.
			byte[] data = MessageCodec.encodeInt(size);
			switch (dbVersion) {
			case 1 : return data;
			case 2 : return new byte[] {
					0,
					data[0], data[1], data[2], data[3],
					0, 0};
			default: throw new IllegalStateException("Invalid CAN DB version " + dbVersion);
		}
	}

	public CopyRebootCommand(DeviceId deviceId, int dbSize) {
		// Always encodes with DB version 2.
		super(MessageType.MSG_CMD,
				deviceId,
				buildPayload(2, dbSize));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getDeviceId() + "," +
				getDbValue() + "," +
				getDbSize() + "," +
				getDataHex() +
				">";
	}
}
