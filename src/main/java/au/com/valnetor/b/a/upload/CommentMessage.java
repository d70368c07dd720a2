/*
 * Holds the shared form of comment commands and responses. The comment index is stored as an
 * offset from COMMENT_0's action id, and the six comment characters are read from data offsets 2
 * to 7.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class CommentMessage extends UploadActionMessage {
	/**
	 * Index 3 selects the action whose id is COMMENT_0's id plus 3. getIndex subtracts the same
	 * base to get the index back.
	 */
	public CommentMessage(MessageType type, DeviceId deviceId, int commentIndex, byte[] sixBytes) {
		super(type,
				deviceId,
				ActionCode.fromId(ActionCode.COMMENT_0.getId() + commentIndex),
				sixBytes);
	}

	public CommentMessage(MessageType type, DeviceId deviceId, byte[] bytes) {
		super(type,
				deviceId,
				bytes);
	}

	/**
	 * Returns the 6 character comment payload.
	 */
	public String getComment() {
		// Decodes with the platform default charset. Data shorter than 8 bytes makes this String
		// constructor throw.
		return new String(getData(),
				2,
				6);
	}

	/**
	 * Returns the comment index [0..7].
	 */
	public int getIndex() {
		return getAction().getId() - ActionCode.COMMENT_0.getId();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "<" +
				getType() + "," +
				getDeviceId() + "," +
				getDbValue() + "," +
				getIndex() + "," +
				getComment() + "," +
				getDataHex() +
				">";
	}
}
