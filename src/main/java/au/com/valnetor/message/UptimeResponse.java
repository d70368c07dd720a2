/*
 * Uptime value sent as a query response or as an announce, carried as one int.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class UptimeResponse extends AbstractIntParam {

	public UptimeResponse(MessageType type, DeviceId deviceId, byte[] data) {
		super(type, deviceId, DataId.DATA_ID_UPTIME_SEC, data);
	}
	
	// Value is treated as unsigned 32-bit
	public long getUptime() {
		// The mask reads the int as unsigned, so -1 gives 4294967295.
		return getValue() & 0xffffffffl;
	}
}
