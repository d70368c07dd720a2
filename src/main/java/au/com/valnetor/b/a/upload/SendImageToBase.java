/*
 * Base for send-image messages under SEND_IMAGE_TO. The offset is read as an int at data offset 2
 * and the size as a short at offset 6.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class SendImageToBase extends UploadActionMessage {
	public SendImageToBase(MessageType type,
			DeviceId deviceId,
			byte[] data) {
		super(type,
				deviceId,
				ActionCode.SEND_IMAGE_TO,
				data);
	}

	/**
	 * Reads without consulting dbVersion, unlike the copy-and-reboot and done getters.
	 */
	public int getOffset() {
		return readInt(2);
	}

	public int getSize() {
		return readShort(6);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() +
				"<" + 
				getType() + "," +
				getDeviceId() + "," +
				getDbValue() + "," +
				getOffset() + "," +
				getSize() + "," +
				getDataHex() +
				">";
	}
}
