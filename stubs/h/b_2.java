// Stand-in for a vendor "unsigned short" helper (origin unknown) under the name h.b_2: b(int) keeps the low 16 bits.
package h;

public final class b_2 {
    private b_2() {
    }

    public static short b(int value) {
        return (short) value;
    }
}
