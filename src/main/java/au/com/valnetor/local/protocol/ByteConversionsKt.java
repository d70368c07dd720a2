package au.com.valnetor.local.protocol;

import h.e_2;

import kotlin.collections.ArraysKt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class ByteConversionsKt {
    /**
     * Combines two bytes into a single value of type Int, with the second byte offset by 8 bits.
     */
    public static final int combineBytes(byte b1, byte b2) {
        // Masking with 0xff stops sign extension. b1 is the low byte, so 0x34, 0x12 gives 0x1234.
        return (((b2 & 0xff) << 8) | (b1 & 0xff));
    }

    /**
     * Takes a byte array and formats it into a little-endian ShortBuffer,
     * so we can read it a 16-bit integers at a time.
     */
    public static final ShortBuffer toShortBuffer(byte[] $this$toShortBuffer) {
        ByteBuffer bb = ByteBuffer.wrap($this$toShortBuffer);
        // Each short reads its low byte first. An odd trailing byte is not reachable as a short.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.asShortBuffer();
    }

    /**
     * Converts an integer value into its byte representation,
     * using only the given number of bytes, starting from the
     * low order.
     */
    public static final byte[] intToBytes(int $this$intToBytes, int bitWordLength) {
        byte[] bytes = new byte[bitWordLength];
        for (int i = 0; i < bitWordLength; i++) {
            // Low byte first. Example: 0x1234 with length 2 gives {0x34, 0x12}.
            bytes[i] = (byte) (($this$intToBytes >> (i * 8)) & 0xFF);
        }
        return bytes;
    }

    /**
     * Converts the wrapped short value into its 2-byte representation.
     */
    public static final byte[] wordToBytes(e_2 $this$wordToBytes) {
        return shortToBytes($this$wordToBytes.shortValue());
    }

    /**
     * Converts a [Short] into its 2-byte representation.
     */
    public static final byte[] shortToBytes(short $this$shortToBytes) {
        // ByteBuffer defaults to big-endian, so 0x1234 gives {0x12, 0x34}, the reverse of
        // intToBytes.
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort($this$shortToBytes);
        return buffer.array();
    }

    public static final String bytesToHex(byte[] $this$bytesToHex) {
        // Limit -1 means nothing is truncated. There is no separator, prefix or postfix, so {1,
        // -1} gives "01FF".
        return ArraysKt.joinToString($this$bytesToHex, "", "", "", -1, "...",
                ByteToHex.INSTANCE);
    }
}
