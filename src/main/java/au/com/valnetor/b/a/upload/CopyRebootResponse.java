/*
 * Parses a copy-and-reboot response. The leading action byte is dropped before the base gets the
 * data, and is then compared with COPY_AND_REBOOT's id.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import java.util.Arrays;

public class CopyRebootResponse extends CopyRebootBase {
	public CopyRebootResponse(DeviceId deviceId, byte[] data) {
		super(MessageType.MSG_CMD_RESP,
				deviceId,
				Arrays.copyOfRange(data, 1, data.length));
		// Empty data has already failed inside copyOfRange, since from index 1 exceeds length 0. A
		// wrong first byte throws here.
		if (data[0] != ActionCode.COPY_AND_REBOOT.getId()) {
			throw new IllegalArgumentException("Mismatch action type " + ActionCode.fromId(data[0]) + "(" + data[0] + ")!=" + ActionCode.COPY_AND_REBOOT);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getDeviceId() + "," +
				getDbValue() + "," +
				getDbSize() + "," +
				getDataHex() +
				">";
	}

}
