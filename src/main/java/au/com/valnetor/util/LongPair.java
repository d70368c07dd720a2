/*
 * Mutable pair of longs with value equality on both fields.
 */
package au.com.valnetor.util;

/**
 * Independent long pair type.
 */
public final class LongPair {
    public long first, second;

    public LongPair(long f, long s) {
        this.first = f;
        this.second = s;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LongPair)) {
            return false;
        } else {
            return ((first == ((LongPair) other).first)
                    && (second == ((LongPair) other).second));
        }
    }

    @Override
    public int hashCode() {
        // The product is computed in long and then cut to its low 32 bits by the cast. For
        // example, 1,2 gives 17952, and swapped pairs hash the same.
        return (int) (((first + 31) * 17) * (second + 31));
    }

    @Override
    public String toString() {
        return "<" + first + ","
                + second + ">";
    }
}
