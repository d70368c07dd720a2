/*
 * Query for DATA_ID_SW_VERSION_BL that sends index 3 as its single data byte; getIndex reports the
 * same 3.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

/**
 * {@inheritDoc}<br/>
 * For:
 * <ul>
 * <li>{@link DataId#DATA_ID_SW_VERSION_BL}</li>
 * <li>{@link MessageType#MSG_QUERY}</li>
 * </ul>
 */
public class SwVersionBlQuery extends AbstractVersionQuery {

	public SwVersionBlQuery(DeviceId id) {
		super(id, DataId.DATA_ID_SW_VERSION_BL, 3);
	}

	@Override
	public int getIndex() {
		return 3;
	}
}
