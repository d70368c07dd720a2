/*
 * Reply to the factory reset command, typed MSG_CMD_RESP. validate accepts only null or empty
 * data, so any payload bytes fail validation.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class Reset2FactoryResponse extends Message2 {

	public Reset2FactoryResponse(DeviceId id, byte[] data) {
		super(MessageType.MSG_CMD_RESP, id, DataId.DATA_ID_RESET2FACTORY, data);
	}

	@Override
	protected boolean validate(byte[] data) {
		return (data == null) || (data.length == 0);
	}

}
