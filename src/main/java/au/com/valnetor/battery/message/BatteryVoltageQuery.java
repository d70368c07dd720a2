/*
 * Builds a query with no payload that asks a device for its DATA_ID_BATTERY_VOLTAGE value.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.message.NoDataGetMessage;

public class BatteryVoltageQuery extends NoDataGetMessage
{
    public BatteryVoltageQuery(DeviceId deviceId)
    {
        super(deviceId, DataId.DATA_ID_BATTERY_VOLTAGE);
    }
}
