/*
 * Asks a device for the temperature of one sensor, whose index is the query's only payload byte.
 */
package au.com.valnetor.can.protocol.message.temperature;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class TempQuery extends TemperatureMsg {

    public TempQuery(DeviceId deviceId, byte index) {
        super(MessageType.MSG_QUERY, deviceId, new byte[] { index });
    }

    @Override
    protected boolean validate(byte[] data) {
        // Narrows the base rule of at least one byte to exactly one.
        return checkExactLength(data, 1);
    }

}
