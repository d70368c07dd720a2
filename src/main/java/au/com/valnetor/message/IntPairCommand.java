/*
 * Command whose eight-byte payload is the address followed by the value, each written as a
 * big-endian int and handed to the MemoryPeekPoke base as MSG_CMD.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * For:<BR />
 * {@link MessageType#MSG_CMD}
 */
public class IntPairCommand extends MemoryPeekPoke {

	public IntPairCommand(DeviceId id, int address, int value) {
		super(MessageType.MSG_CMD, id, ByteBuffer.allocate(Integer.SIZE / Byte.SIZE * 2).order(ByteOrder.BIG_ENDIAN).putInt(address)
				.putInt(value).array());
	}

}
