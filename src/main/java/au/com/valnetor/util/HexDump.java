/*
 * Formats bytes as bracketed, comma-separated, two-digit uppercase hex, e.g. bytes 1 and -1 give
 * "[01,FF]". A null or empty array gives "[]".
 */
package au.com.valnetor.util;

public final class HexDump {
    public static String toHexString(byte[] bytes) {
        String buffer = "[";
        if (bytes != null) {
            int len = bytes.length;
            for (int i = 0; i < len; i++) {
                buffer += String.format("%02X,", bytes[i]);
            }
        }
        // Drop the trailing separator, if any
        if (buffer.endsWith(",")) {
            buffer = buffer.substring(0, buffer.length() - 1);
        }
        return buffer + "]";
    }
}
