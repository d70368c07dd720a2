/*
 * Query for one xreg, whose payload is only the encoded index.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public class XregQuery extends AbstractIntParam {

	public XregQuery(DeviceId deviceId, int index) {
		// encodeInt turns the index into the payload bytes handed to the base class.
		super(MessageType.MSG_QUERY, deviceId, DataId.DATA_ID_XREG, MessageCodec.encodeInt(index));
	}
	
	public int getXregValue() {
		// Returns the base class's int parameter, held in the payload.
		return getValue();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append("<").append(getDeviceId());
		sb.append(",").append(getXregValue());
		sb.append(",").append(getDataHex());
		sb.append(">");
		return sb.toString();
	}
}
