/*
 * Factory reset command, sent as MSG_CMD with DATA_ID_RESET2FACTORY and no data; its validate
 * accepts any payload.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class Reset2FactoryCommand extends Message2 {

	public Reset2FactoryCommand(DeviceId id) {
		super(MessageType.MSG_CMD, id, DataId.DATA_ID_RESET2FACTORY, null);
	}

	@Override
	protected boolean validate(byte[] data) {
		return true;
	}

}
