/*
 * Builds an identify query that asks for the entry at a given index.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

public class IdentifyIndexQuery extends IndexedQuery {

    public IdentifyIndexQuery(DeviceId deviceId, int index) {
        super(deviceId, DataId.DATA_ID_IDENTIFY_INDEX, index);
    }
}
