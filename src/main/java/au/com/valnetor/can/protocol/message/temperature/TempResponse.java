/*
 * Holds a temperature reply or announcement: byte 0 is the sensor number and is followed by a
 * four-byte value.
 */
package au.com.valnetor.can.protocol.message.temperature;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class TempResponse extends TemperatureMsg {

    public TempResponse(MessageType countType, DeviceId deviceId,
            byte[] data) {
        super(countType, deviceId, data);
        // Types other than these two are refused once the object is built.
        if (MessageType.MSG_ANNOUNCE != countType
                && MessageType.MSG_QUERY_RESP != countType) {
            throw new IllegalArgumentException(
                    "Can only be announcement or query response!");
        }
    }

    @Override
    protected boolean validate(byte[] data) {
        // 1 byte temperature in Celsius followed by a 4 byte int value.
        return checkExactLength(data, 5);
    }

    /**
     * Reads from offset 1, just past the sensor byte, so the five-byte exact-length check covers
     * the whole int.
     */
    public int getTemperature() {
        return readInt(1);
    }

    @Override
    public String toString() {
        return "TempResponse<" + getType() + "," + getDeviceId() + ","
                + getSensorNumber() + "," + getTemperature() + "," + getDataHex()
                + ">";
    }

}
