/*
 * Builds a command that sends one int capacity estimate to a device under the
 * DATA_ID_BAT_EST_CAPACTY data id, with the encoding left to AbstractIntParam.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.AbstractIntParam;

public class BatteryCapacityEstimateCommand extends AbstractIntParam
{
    public BatteryCapacityEstimateCommand(DeviceId deviceId, int estimate)
    {
        super(MessageType.MSG_CMD, deviceId, DataId.DATA_ID_BAT_EST_CAPACTY, estimate);
    }
}
