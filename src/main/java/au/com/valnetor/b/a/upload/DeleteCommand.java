/*
 * Builds a delete command with the slot at payload index 1.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class DeleteCommand extends DeleteBase {
	/**
	 * The cast keeps only the low 8 bits, so slot 300 is sent as 44.
	 */
	public DeleteCommand(DeviceId deviceId, int slot) {
		super(MessageType.MSG_CMD,
				deviceId,
				new byte[] {
						0,
						(byte) slot,
						0, 0, 0, 0, 0
				});
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getDeviceId() + "," +
				getDbValue() + "," +
				getSlot() + "," +
				getDataHex() +
				">";
	}
}
