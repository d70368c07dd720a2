/*
 * Holds a tank level reply or announcement in which each payload byte is one tank's value,
 * numbered from 1.
 */
package au.com.valnetor.can.protocol.message.tank;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class TankResponse extends Message2 {

    public TankResponse(MessageType countType, DeviceId deviceId,
            DataId dataId, byte[] data) {
        super(countType, deviceId, dataId, data);
        // Any other type is refused, even when a caller builds the object directly rather than
        // through the factory.
        if (MessageType.MSG_QUERY_RESP != countType
                && MessageType.MSG_ANNOUNCE != countType) {
            throw new IllegalArgumentException("Expected query response or announcement!");
        }
    }

    @Override
    protected boolean validate(byte[] data) {
        return checkMinLength(data, 1);
    }
    
    /**
     * Index 1 maps to byte 0. For data {40, 75} the count is 2, getTank(2) returns 75, and
     * getTank(0) or getTank(3) throws. The byte is sign-extended, so 200 on the wire returns -56.
     */
    public int getTank(int tankIndex) {
        if (tankIndex > getTankCount() || tankIndex < 1) {
            throw new IllegalArgumentException("Tanks can be 1-" + getTankCount() + "(given " + tankIndex+")");
        }
        return getData()[tankIndex-1];
    }
    
    public int getTankCount() {
        return getData().length;
    }
    
    @Override
    public String toString() {
        String str = "TanksResponse<" + getType() + ","
                + getDeviceId() + ",";
        for (int tanki=1;tanki<=getTankCount();tanki++) {
            str += getTank(tanki) + ",";
        }
        str += getDataHex();
        
        return str + ">";
    }


}
