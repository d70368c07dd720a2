// Stand-in for a vendor boxed unsigned short (origin unknown) under the name h.e_2: holds 16 bits.
package h;

public final class e_2 extends Number {
    private final short value;

    public e_2(short value) {
        this.value = value;
    }

    @Override
    public short shortValue() {
        return value;
    }

    @Override
    public int intValue() {
        return value & 0xFFFF;
    }

    @Override
    public long longValue() {
        return intValue();
    }

    @Override
    public float floatValue() {
        return intValue();
    }

    @Override
    public double doubleValue() {
        return intValue();
    }
}
