/*
 * Query for an xreg by hash. It holds one int, taken either from a given hash or from bytes that
 * are already encoded.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class XregHashQuery extends AbstractIntParam {

	public XregHashQuery(DeviceId deviceId, int hash) {
		super(MessageType.MSG_QUERY, deviceId, DataId.DATA_ID_XREG_BY_HASH, hash);
	}
	
	public XregHashQuery(DeviceId deviceId, byte[] valueCoded) {
		// MessageFactory uses this form with the received payload.
		super(MessageType.MSG_QUERY, deviceId, DataId.DATA_ID_XREG_BY_HASH, valueCoded);
	}

	public int getHashValue() {
		// Returns the base class's single int value.
		return this.getValue();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append("<").append(getDeviceId());
		sb.append(",").append(getHashValue());
		sb.append(",").append(getDataHex());
		sb.append(">");
		return sb.toString();
	}
	
	
}
