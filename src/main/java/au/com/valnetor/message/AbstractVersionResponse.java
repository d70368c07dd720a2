/*
 * Version reply of exactly eight bytes: an unsigned major byte, an unsigned minor byte, a short
 * revision at offset 2 and an int build at offset 4. The fields are read through the base class
 * helpers.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public abstract class AbstractVersionResponse extends AbstractDataMessage {

	public AbstractVersionResponse(DeviceId id, DataId dataId, byte[] data) {
		super(MessageType.MSG_QUERY_RESP, id, dataId, data);
	}

	@Override
	protected boolean validate(byte[] data) {
		return checkExactLength(data, 8);
	}

	public int getMajor() {
		return getData()[0] & 0xff;
	}

	public int getMinor() {
		return getData()[1] & 0xff;
	}

	public int getRevision() {
		return readShort(2);
	}

	public int getBuild() {
		return readInt(4);
	}

	public String getVersionString() {
		// The build is printed before the revision, so major 1, minor 2, build 300 and revision 4
		// read as 1.2.300.4.
		return String.format("%d.%d.%d.%d", getMajor(), getMinor(), getBuild(), getRevision());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "<" + getDeviceId() + "," + getIndex() + "," + getVersionString() + "," + getDataHex() + ">";
	}

}
