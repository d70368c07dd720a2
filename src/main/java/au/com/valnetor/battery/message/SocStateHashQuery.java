/*
 * Builds a query for the state-of-charge hash stored as a four-byte integer. The hash name is
 * converted by XregHashMessage.hashName before it reaches the integer superclass.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.AbstractIntParam;
import au.com.valnetor.message.XregHashMessage;

public class SocStateHashQuery extends AbstractIntParam {

    public SocStateHashQuery(DeviceId deviceId, String hash) {
        super(MessageType.MSG_QUERY, deviceId, DataId.DATA_ID_SOC_STATE_HASH, XregHashMessage.hashName(hash));
    }
    
    public int getHash() {
        // Reads the first four payload bytes back as the integer the superclass stores.
        return getValue();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getDeviceId() + "," + getHash() + "," + getDataHex() + ">";
    }

}
