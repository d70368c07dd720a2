/*
 * Reads a generic-parameters reply, exposing the index field as the parameter type and the value
 * field as that parameter's size.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.battery.BatteryStateParam;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class GenericParamsResponse extends BatteryProfileResponse {

    public GenericParamsResponse(MessageType messageType, DeviceId deviceId, byte[] data) {
        super(messageType, deviceId, data);
    }
    
    public BatteryStateParam getParamType() {
        // The same index field that the query sends, so a reply can be paired with its request.
        return index();
    }

    public int getParamSize() {
        // For this profile the value slot carries a size rather than a setting.
        return value();
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + "," + profile() + ","
                + getParamType() + "," + getParamSize() + "," + getDataHex() + ">";
    }
}
