/*
 * Parses a directory-read query response. The leading byte must equal READ_DIRECTORY's id, and the
 * rest becomes the base's data.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import java.util.Arrays;

public class ReadDirectoryResponse extends ReadDirectoryBase {
	public ReadDirectoryResponse(DeviceId deviceId, byte[] data) {
		super(MessageType.MSG_QUERY_RESP,
				deviceId,
				Arrays.copyOfRange(data, 1, data.length));
		// Runs after super. Empty data has already failed in copyOfRange, whose from index 1
		// exceeds length 0.
		if (data[0] != ActionCode.READ_DIRECTORY.getId()) {
			throw new IllegalArgumentException("Mismatch action type " + ActionCode.fromId(data[0]) + "(" + data[0] + ")!=" + ActionCode.READ_DIRECTORY);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getDeviceId() + "," +
				 "err=" + getDbValue() + "," +
				"slot=" + getSlot() + "," +
				"idx=" + getIndex() + "," +
				"v=" + getValue() + "," +
				getDataHex() +
				">";
	}
}
