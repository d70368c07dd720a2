/*
 * Wraps a query response that carries the CAN database version as its only payload byte, read back
 * by getDbVersion.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class CanDbVersionResponse extends Message2 {

	public CanDbVersionResponse(DeviceId deviceId, byte[] data) {
		super(MessageType.MSG_QUERY_RESP, deviceId, DataId.DATA_ID_CAN_DB_VER, data);
	}

	@Override
	protected boolean validate(byte[] data) {
		// Exactly one byte; an empty or longer payload fails.
		return checkExactLength(data, 1);
	}

	public int getDbVersion() {
		return getData()[0];
	}
}
