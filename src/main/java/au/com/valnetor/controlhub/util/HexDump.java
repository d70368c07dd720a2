/*
 * Formats byte arrays as hex dump text, with 16 bytes per line, each line prefixed by its offset.
 */
package au.com.valnetor.controlhub.util;

import java.nio.ByteBuffer;

public class HexDump {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Keeps only the low two bytes of the big-endian int, so offsets wrap every 65536. For
     * example, 70000 is 0x11170 and prints as "1170".
     */
    public static String formatOffset(int offset) {
        ByteBuffer b = ByteBuffer.allocate(4);
        b.putInt(offset);
        byte[] array = b.array();
        return String.format("%02X%02X", array[2], array[3]);
    }

    public static String formatHexDump(byte[] data) {
        StringBuilder s = new StringBuilder();
        int index = 0;
        for (byte b : data) {
            // Each line begins with a newline, so output for non-empty data starts with "\n", and
            // empty data gives an empty string.
            if ((index % 16) == 0) {
                s.append("\n");
                s.append(formatOffset(index));
                s.append(" | ");
            }
            s.append(String.format("%02X ", b));
            index++;
        }
        return s.toString();
    }
}
