/*
 * Base for delete commands and responses, with action DELETE and the slot read from data offset 2.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class DeleteBase extends UploadActionMessage {
	public DeleteBase(MessageType type, DeviceId deviceId, byte[] data) {
		super(type,
				deviceId,
				ActionCode.DELETE,
				data);

	}

	/**
	 * Returns the raw signed byte, so a slot sent as 200 reads back as -56.
	 */
	public int getSlot() {
		return getData()[2];
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getType() + "," +
				getDeviceId() + "," +
				getDbValue() + "," +
				getSlot() + "," +
				getDataHex() +
				">";
	}
}
