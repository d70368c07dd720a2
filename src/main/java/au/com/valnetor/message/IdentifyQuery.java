/*
 * Builds an identify query for one device and index.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class IdentifyQuery extends IndexedQuery {
    
    public IdentifyQuery(DeviceId deviceId) {
        // With no index given, the query asks for index 1.
        super(deviceId, DataId.DATA_ID_IDENTIFY, 1);
    }
    
    public IdentifyQuery(DeviceId deviceId, int index) {
        super(deviceId, DataId.DATA_ID_IDENTIFY, index);
    }

}
