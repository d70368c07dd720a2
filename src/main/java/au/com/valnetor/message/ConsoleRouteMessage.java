/*
 * Holds a console route payload of exactly three bytes: a short route device id at offset 0 and an
 * open flag at offset 2. The command and response subclasses share the decoding here.
 */
package au.com.valnetor.message;

import au.com.valnetor.device.DeviceRegistry;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public class ConsoleRouteMessage extends Message2 {

	public ConsoleRouteMessage(MessageType type, DeviceId deviceId, byte[] data) {
		super(type, deviceId, DataId.DATA_ID_CONSOLE_ROUTE, data);
	}

	@Override
	protected boolean validate(byte[] data) {
		return checkExactLength(data, 3);
	}
	
	public boolean isOpen() {
		// Any non-zero flag byte counts as open.
		return getData()[2] != 0;
	}
	
	public DeviceId getRouteDevice() {
		// The short at offset 0 is resolved through the device registry, so the result is whatever
		// DeviceRegistry returns for that id.
		return DeviceRegistry.getInstance().getDevice(readShort(0));
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ConsoleTunnelControl");
		sb.append("<").append(getType());
		sb.append(",").append(getDeviceId());
		sb.append(",").append(getRouteDevice());
		sb.append(",").append(isOpen() ? "Open" : "Close");
		sb.append(",").append(getDataHex());
		sb.append(">");
		return sb.toString();
	}
}
