/*
 * Wraps one upload data-write frame sent as a command under DATA_ID_UPLOAD_DATA_WRT.
 * UploadMessageFactory.createDataMessage creates it for MSG_CMD.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class DataCommand extends Message2 {
	public DataCommand(DeviceId deviceId, byte[] sevenBytes) {
		super(MessageType.MSG_CMD,
				deviceId,
				DataId.DATA_ID_UPLOAD_DATA_WRT,
				sevenBytes);
	}

	/* (non-Javadoc)
	 * @see au.com.valnetor.protocol.Message2#validate(byte[])
	 */
	@Override
	protected boolean validate(byte[] data) {
		// Asks checkMinLength for just one byte, a looser bound than the exact 8 bytes that
		// DataResponse checks.
		return checkMinLength(data, 1);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "<" +
				getType() + "," +
				getDeviceId() + "," +
				getDataHex() +
				">";
	}

}
