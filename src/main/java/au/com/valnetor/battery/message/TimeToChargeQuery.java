/*
 * Builds a query with no payload that asks a device for its DATA_ID_TIME2CHARGE value.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.message.NoDataGetMessage;

public class TimeToChargeQuery extends NoDataGetMessage
{
    public TimeToChargeQuery(DeviceId deviceId)
    {
        super(deviceId, DataId.DATA_ID_TIME2CHARGE);
    }
}
