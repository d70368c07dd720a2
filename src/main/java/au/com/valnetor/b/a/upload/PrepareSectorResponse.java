/*
 * Parses a prepare-sector response, dropping the leading action byte before the base reads the
 * sector. UploadMessageFactory picks this class only when that byte decodes to PREPARE_SECTOR.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import java.util.Arrays;

public class PrepareSectorResponse extends PrepareSectorBase {
	public PrepareSectorResponse(DeviceId deviceId, byte[] data) {
		super(MessageType.MSG_CMD_RESP,
				deviceId,
				Arrays.copyOfRange(data, 1, data.length));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getDeviceId() + "," +
				getDbValue() + "," +
				getSector() + "," +
				getDataHex() +
				">";
	}
}
