/*
 * Base for xreg-by-hash messages that carry two ints in an eight-byte payload. It also provides
 * hashName, which turns a name into an int hash.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public abstract class XregHashMessage extends IntPairMessage {

	public XregHashMessage(MessageType type, DeviceId deviceId, byte[] data) {
		super(type, deviceId, DataId.DATA_ID_XREG_BY_HASH, data);
	}

	public static int hashName(String name) {
		// djb2-style hash; lowercase letters hash the same as uppercase
		long hash = 5381;
		for (int i = 0; i < name.length(); i++) {
			// Each step multiplies by 33 and then XORs the character; the long wraps on overflow,
			// and only its low 32 bits are returned.
			hash = ((hash * 33) ^ name.charAt(i));
			if (name.charAt(i) >= 'a' && name.charAt(i) <= 'z') {
				// XOR with 0x20 after mixing equals mixing the uppercase letter, since 'a' ^ 0x20
				// is 'A'; one step from 5381 gives 177636 for both A and a.
				hash ^= 0x20;
			}
		}
		return (int)hash;
	}
	
	public int getFirstValue() {
		return readFirst();
	}
	
	public int getSecondValue() {
		return readSecond();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append("<").append(getType());
		sb.append(",").append(getDeviceId());
		sb.append(",").append(getFirstValue());
		sb.append(",").append(getSecondValue());
		sb.append(",").append(getDataHex());
		sb.append(">");
		return sb.toString();
	}
	
}
