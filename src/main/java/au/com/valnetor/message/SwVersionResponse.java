/*
 * Eight-byte version reply for DATA_ID_SW_VERSION; it reports index 1, the same as the query for
 * this data ID.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

/**
 * {@inheritDoc}<br />
 * For:<br />
 * <ul>
 * <li>{@link DataId#DATA_ID_SW_VERSION}</li>
 * <li>{@link MessageType#MSG_QUERY_RESP}</li>
 * </ul>
 */
public class SwVersionResponse extends AbstractVersionResponse {

	public SwVersionResponse(DeviceId id, byte[] data) {
		super(id, DataId.DATA_ID_SW_VERSION, data);
	}

	@Override
	public int getIndex() {
		return 1;
	}
}
