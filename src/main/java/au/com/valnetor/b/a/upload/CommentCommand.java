/*
 * Builds an outgoing comment command by checking the text and placing it in a seven-byte,
 * zero-filled payload. CommentMessage then turns the index into the matching comment action.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class CommentCommand extends CommentMessage {
	public CommentCommand(DeviceId deviceId, int commentIndex, String comment) {
		super(MessageType.MSG_CMD,
				deviceId,
				commentIndex,
				encodeComment(comment));
	}

	/**
	 * Text longer than six chars throws. Shorter text is zero-padded, e.g. "AB" gives
	 * {0,'A','B',0,0,0,0}, and payload index 0 always stays zero.
	 */
	private static byte[] encodeComment(String comment) {
		if (comment.length() > 6) {
			throw new IllegalArgumentException(
					"Comment too long '"+comment+"' must be 6 characters at most("+comment.length()+")");
		}
		byte[] bytes = {0,0,0,0,0,0,0};
		System.arraycopy(comment.getBytes(), 0, bytes, 1, comment.length());
		return bytes;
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
