/*
 * Wraps a received comment response. The whole frame, action byte included, goes to
 * CommentMessage, and any action outside COMMENT_0 to COMMENT_7 is then rejected.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class CommentResponse extends CommentMessage {
	public CommentResponse(DeviceId deviceId, byte[] data) {
		super(MessageType.MSG_CMD_RESP,
				deviceId,
				data);
		// These checks can run only after super, so the base object is already built before a bad
		// action is rejected.
		if (this.getAction() == null)
			throw new IllegalArgumentException("Invalid action: " + data[0]);
		if (this.getAction().getId() < ActionCode.COMMENT_0.getId() ||
				this.getAction().getId() > ActionCode.COMMENT_7.getId()) {
			throw new IllegalArgumentException("Invalid action " + data[0] + " not comment 0-7!");
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "<" +
				getDeviceId() + "," +
				getDbValue() + "," +
				getIndex() + "," +
				getComment() + "," +
				getDataHex() +
				">";
	}
}
