/*
 * Builds a query with no data payload that asks one device for its state of charge.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.message.NoDataGetMessage;

public class StateOfChargeQuery extends NoDataGetMessage {

    public StateOfChargeQuery(DeviceId deviceId) {
        super(deviceId, DataId.DATA_ID_STATE_OF_CHARGE);
    }

}
