/*
 * Builds a query with no data payload that asks one device for its estimated battery capacity.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.message.NoDataGetMessage;

public class BatEstCapacityQuery extends NoDataGetMessage {

    public BatEstCapacityQuery(DeviceId deviceId) {
        super(deviceId, DataId.DATA_ID_BAT_EST_CAPACTY);
    }
    
}
