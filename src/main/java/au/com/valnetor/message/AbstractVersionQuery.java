/*
 * Query whose data is one index byte, sent as MSG_QUERY. Each subclass passes the same number that
 * its getIndex returns, and toString also shows the data ID.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

abstract class AbstractVersionQuery extends AbstractDataMessage {

	public AbstractVersionQuery(DeviceId id, DataId dataId, int index) {
		super(MessageType.MSG_QUERY, id, dataId, new byte[] { (byte) index });
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "<" + getDeviceId() + "," + getDataId() + "," + getIndex() + "," + getDataHex() + ">";
	}
}
