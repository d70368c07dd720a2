/*
 * Eight-byte version reply for DATA_ID_SW_VERSION_SUB2; it reports index 4, the same as the query
 * for this data ID.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

/**
 * {@inheritDoc}<br />
 * For:<br />
 * <ul>
 * <li>{@link DataId#DATA_ID_SW_VERSION_SUB2}</li>
 * <li>{@link MessageType#MSG_QUERY_RESP}</li>
 * </ul>
 */
public class SwVersionSub2Response extends AbstractVersionResponse {

	public SwVersionSub2Response(DeviceId id, byte[] data) {
		super(id, DataId.DATA_ID_SW_VERSION_SUB2, data);
	}

	@Override
	public int getIndex() {
		return 4;
	}
}
