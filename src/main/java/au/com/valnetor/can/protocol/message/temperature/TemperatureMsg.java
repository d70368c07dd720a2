/*
 * Base for temperature messages; it binds them to the temperature data id and reads the sensor
 * number from the first payload byte.
 */
package au.com.valnetor.can.protocol.message.temperature;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class TemperatureMsg extends Message2 {

    public TemperatureMsg(MessageType countType, DeviceId deviceId, byte[] data) {
        super(countType, deviceId, DataId.DATA_ID_TEMPERATURE_CEL, data);
    }

    @Override
    protected boolean validate(byte[] data) {
        // Every temperature message needs at least the sensor byte; subclasses narrow the length
        // further.
        return checkMinLength(data, 1);
    }
    
    /**
     * The sensor index that the TempQuery sent.
     */
    public byte getSensorNumber() {
        return getData()[0];
    }

    @Override
    public String toString() {
        return "TemperatureMsg<" + getType() + "," + getDeviceId() + ","
                + getSensorNumber() + "," + getDataHex() + ">";
    }

}
