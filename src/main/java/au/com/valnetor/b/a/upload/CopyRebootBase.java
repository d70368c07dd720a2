/*
 * Common base for copy-and-reboot commands and responses. It fixes the action to COPY_AND_REBOOT
 * and reads the database size from data offset 2.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class CopyRebootBase extends UploadActionMessage {
	public CopyRebootBase(MessageType type,
			DeviceId deviceId,
			byte[] data) {
		super(type,
				deviceId,
				ActionCode.COPY_AND_REBOOT,
				data);
	}

	/**
	 * Only dbVersion 2 carries a size. Version 1 and any other value throw, and toString throws
	 * with them because it calls this method.
	 */
	public int getDbSize() {
		switch (dbVersion) {
		case 1 : throw new IllegalStateException("Not implemented on version 1");
		case 2 : return readInt(2);
		default: throw new IllegalStateException("Invalid CAN DB version " + dbVersion);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getType() + "," +
				getDeviceId() + "," +
				getDbValue() + "," +
				getDbSize() + "," +
				getDataHex() +
				">";
	}
}
