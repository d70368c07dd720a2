/*
 * Builds a query for one parameter of the generic-parameters profile, identified by its parameter
 * index.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.battery.BatteryStateParam;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class GenericParamsQuery extends BatteryProfileItem {

    public GenericParamsQuery(DeviceId deviceId, BatteryStateParam param) {
        super(MessageType.MSG_QUERY, deviceId, param);
    }
    
    @Override
    protected boolean validate(byte[] data) {
        // At least four bytes are required, matching the factory's check that more than three
        // bytes arrived before it builds this query.
        return checkMinLength(data, 4);
    }
    
    public BatteryStateParam getParamType() {
        // The parameter type is the index field that the superclass reads from the payload.
        return index();
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getParamType() + "," + getDataHex() + ">";
    }
}
