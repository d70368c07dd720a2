// Stand-in for a vendor "unsigned byte" helper (origin unknown) under the name h.a_2: b(byte) boxes a byte, g() reads it as 0..255.
package h;

public final class a_2 {
    private final byte value;

    private a_2(byte value) {
        this.value = value;
    }

    public static a_2 b(byte value) {
        return new a_2(value);
    }

    public int g() {
        return value & 0xFF;
    }
}
