/*
 * Eight-byte version reply for DATA_ID_SW_VERSION_BL; it reports index 3, the same as the query
 * for this data ID.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

/**
 * {@inheritDoc}<br/>
 * For:
 * <ul>
 * <li>{@link DataId#DATA_ID_SW_VERSION_BL}</li>
 * <li>{@link MessageType#MSG_QUERY_RESP}</li>
 * </ul>
 */
public class SwVersionBlResponse extends AbstractVersionResponse {

	public SwVersionBlResponse(DeviceId id, byte[] data) {
		super(id, DataId.DATA_ID_SW_VERSION_BL, data);
	}

	@Override
	public int getIndex() {
		return 3;
	}
}
