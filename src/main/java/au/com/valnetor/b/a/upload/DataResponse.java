package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class DataResponse extends Message2 {
	public DataResponse(DeviceId deviceId, byte[] data) {
		super(MessageType.MSG_CMD_RESP,
				deviceId,
				DataId.DATA_ID_UPLOAD_DATA_WRT,
				data);
	}

	/* (non-Javadoc)
	 * @see au.com.valnetor.protocol.Message2#validate(byte[])
	 */
	@Override
	protected boolean validate(byte[] data) {
		// Responses must be exactly eight bytes.
		return  checkExactLength(data, 8);
	}

	/**
	 * Returns the result.
	 * See {@link ResultCode} for details.
	 * @return the result code, or null if the code is unknown
	 */
	public ResultCode getResult() {
		// The byte is signed, so a code above 127 comes back negative. For example 0x80 becomes
		// -128, which matches no ResultCode and yields null.
		ResultCode result = ResultCode.fromCode(getData()[0]);
		return result;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "<" +
				getType() + "," +
				getDeviceId() + "," +
				getResult() + "," +
				getDataHex() +
				">";
	}

}
