// Stand-in for kotlin.UInt's static helpers under its scrambled name e.t: an unsigned int kept in an int.
package e;

public final class t {
    private t() {
    }

    /** Makes a UInt from its bits: the value is unchanged. */
    public static int b(int value) {
        return value;
    }

    public static int c(int value) {
        return Integer.hashCode(value);
    }

    public static String a(int value) {
        return Integer.toUnsignedString(value);
    }
}
