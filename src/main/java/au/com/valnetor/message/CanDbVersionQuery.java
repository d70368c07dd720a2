/*
 * Query for the CAN database version, sent as MSG_QUERY with no data; its validate accepts any
 * payload.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class CanDbVersionQuery extends Message2 {

	public CanDbVersionQuery(DeviceId d) {
		super(MessageType.MSG_QUERY, d, DataId.DATA_ID_CAN_DB_VER, null);
	}

	@Override
	protected boolean validate(byte[] data) {
		return true;
	}

}
