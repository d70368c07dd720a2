/*
 * Uptime query with no payload, sent as a get message.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class UptimeQuery extends NoDataGetMessage {

	public UptimeQuery(DeviceId deviceId) {
		super(deviceId, DataId.DATA_ID_UPTIME_SEC);
	}
}
