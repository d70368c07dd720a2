/*
 * Base for messages whose eight-byte payload holds two ints, the first at offset 0 and the second
 * at offset 4. Subclasses pass either raw received bytes or two ints, which packInts encodes into
 * that layout; readFirst and readSecond decode them.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;
import java.util.Arrays;

public abstract class IntPairMessage extends Message2 {

	public IntPairMessage(MessageType type, DeviceId deviceId, DataId dataId, byte[] data) {
		super(type, deviceId, dataId, data);
	}
	
	public IntPairMessage(MessageType type, DeviceId deviceId, DataId dataId, int param1, int param2) {
		super(type, deviceId, dataId, packInts(param1, param2));
	}
	
	// Packs two encoded ints into one 8-byte payload
	private static byte[] packInts(int param1, int param2) {
		byte[] p1 = MessageCodec.encodeInt(param1);
		// copyOf keeps p1 in bytes 0–3 and zero-fills bytes 4–7 for the second value.
		byte[] val = Arrays.copyOf(p1, 8);
		byte[] p2 = MessageCodec.encodeInt(param2);
		// Writes four bytes of p2 at offset 4, the offset readSecond reads.
		System.arraycopy(p2, 0, val, 4, 4);
		return val;
	}

	@Override
	protected boolean validate(byte[] data) {
		// Exactly eight bytes, four for each int.
		return checkExactLength(data, 8);
	}
	
	public int readFirst() {
		return readInt(0);
	}
	
	public int readSecond() {
		return readInt(4);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append("<").append(getType());
		sb.append(",").append(getDeviceId());
		sb.append(",").append(getDataId());
		sb.append(",").append(readFirst());
		sb.append(",").append(readSecond());
		sb.append(",").append(getDataHex());
		sb.append(">");
		return sb.toString();
	}
}
