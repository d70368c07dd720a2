/*
 * Query for DATA_ID_SW_VERSION_SUB1 that sends index 2 as its single data byte; getIndex reports
 * the same value.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

/**
 * {@inheritDoc}<br />
 * For:<br />
 * <ul>
 * <li>{@link DataId#DATA_ID_SW_VERSION_SUB1}</li>
 * <li>{@link MessageType#MSG_QUERY}</li>
 * </ul>
 */
public class SwVersionSub1Query extends AbstractVersionQuery {

	public SwVersionSub1Query(DeviceId id) {
		super(id, DataId.DATA_ID_SW_VERSION_SUB1, 2);
	}

	@Override
	public int getIndex() {
		return 2;
	}
}
