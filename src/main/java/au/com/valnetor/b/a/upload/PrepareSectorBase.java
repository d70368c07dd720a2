/*
 * Reads the sector number of prepare-sector messages from a position that depends on the CAN DB
 * version.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

/**
 * Common base class for PrepareSector messages.
 * 
 */
public class PrepareSectorBase extends UploadActionMessage {
	public PrepareSectorBase(MessageType type, DeviceId deviceId, byte[] data) {
		super(type,
				deviceId,
				ActionCode.PREPARE_SECTOR,
				data);
	}

	/**
	 * The sector number to prepare.
	 * @return the sector
	 */
	public int getSector() {
		// The version 1 payload puts the sector at index 2 and version 2 at index 1. getData()
		// offsets sit one higher, hence 3 and 2.
		switch (dbVersion) {
		case 1 : return getData()[3];
		case 2 : return getData()[2];
		default: throw new IllegalStateException("Invalid CAN DB version " + dbVersion);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + 
				"<" +
				getType() + "," +
				getDeviceId() + "," +
				getDbValue() + "," +
				getSector() + "," +
				getDataHex() +
				">";
	}
}
