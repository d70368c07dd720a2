/*
 * Builds a query with no data payload that asks one device for its battery current.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.message.NoDataGetMessage;

public class BatteryCurrentQuery extends NoDataGetMessage {

    public BatteryCurrentQuery(DeviceId deviceId) {
        super(deviceId, DataId.DATA_ID_BATTERY_CURRENT);
    }
    
}
