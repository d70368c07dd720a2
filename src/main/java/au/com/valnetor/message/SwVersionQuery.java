/*
 * Query for DATA_ID_SW_VERSION that sends index 1 as its single data byte; getIndex reports the
 * same 1.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;

/**
 * {@inheritDoc}<br />
 * For:<br />
 * <ul>
 * <li>{@link DataId#DATA_ID_SW_VERSION}</li>
 * <li>{@link MessageType#MSG_QUERY}</li>
 * </ul>
 */
public class SwVersionQuery extends AbstractVersionQuery {

	public SwVersionQuery(DeviceId id) {
		super(id, DataId.DATA_ID_SW_VERSION, 1);
	}

	@Override
	public int getIndex() {
		return 1;
	}
}
