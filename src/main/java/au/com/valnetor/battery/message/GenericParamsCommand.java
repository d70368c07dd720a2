/*
 * Builds a command that carries a parameter index and a size for the generic-parameters profile;
 * the superclass lays these out in the payload.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.battery.BatteryStateParam;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class GenericParamsCommand extends BatteryProfileItem {

    public GenericParamsCommand(DeviceId deviceId, BatteryStateParam param, int size) {
        super(MessageType.MSG_CMD, deviceId, param, size);
    }

    @Override
    protected boolean validate(byte[] data) {
        // A command payload must be exactly eight bytes, matching the factory, which builds this
        // class only when more than seven bytes arrive.
        return checkExactLength(data, 8);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + "," + profile() + "," + index()
                + "," + getDataHex() + ">";
    }
}
