/*
 * Represents a tank level query, built from the target device alone with no payload.
 */
package au.com.valnetor.can.protocol.message.tank;

import au.com.valnetor.message.NoDataGetMessage;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class TankQuery extends NoDataGetMessage {

    public TankQuery(DeviceId destId) {
        super(destId, DataId.DATA_ID_TANK_LEVEL_PCNT);
    }
    
}
