/*
 * Builds a query whose one-byte payload is an index.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class IndexedQuery extends AbstractDataMessage {

	public IndexedQuery(DeviceId deviceId, DataId dataId, int index) {
        // The cast keeps only the low eight bits, so 256 becomes 0 and 200 reads back as -56.
        super(MessageType.MSG_QUERY, deviceId, dataId, new byte[] {(byte) index});
    }

    @Override
    protected boolean validate(byte[] data) {
        // The length check runs first, so the superclass check only sees a payload of at least one
        // byte.
        return checkMinLength(data, 1) && super.validate(data);
    }
    
    @Override
    public int getIndex() {
        return getData()[0];
    }

}
