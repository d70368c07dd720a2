/*
 * Query for DATA_ID_SW_VERSION_SUB2 that sends index 4 as its single data byte; getIndex reports
 * the same value.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

/**
 * {@inheritDoc}<br />
 * For:<br />
 * <ul>
 * <li>{@link DataId#DATA_ID_SW_VERSION_SUB2}</li>
 * <li>{@link MessageType#MSG_QUERY}</li>
 * </ul>
 */
public class SwVersionSub2Query extends AbstractVersionQuery {

	public SwVersionSub2Query(DeviceId id) {
		super(id, DataId.DATA_ID_SW_VERSION_SUB2, 4);
	}

	@Override
	public int getIndex() {
		return 4;
	}
}
