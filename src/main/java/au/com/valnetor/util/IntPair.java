/*
 * Mutable pair of ints with value equality on both fields.
 */
package au.com.valnetor.util;

/**
 * Independent type of integer pairs.
 */
public final class IntPair {
    public int first, second;

    public IntPair(int f, int s) {
        this.first = f;
        this.second = s;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntPair)) {
            return false;
        } else {
            return ((first == ((IntPair) other).first)
                    && (second == ((IntPair) other).second));
        }
    }

    @Override
    public int hashCode() {
        // For example, 1,2 gives 32 * 17 * 33 = 17952. Swapping the fields gives the same product,
        // so 2,1 hashes equal. Large values wrap on int overflow.
        return (((first + 31) * 17) * (second + 31));
    }

    @Override
    public String toString() {
        return "<" + first + ","
                + second + ">";
    }
}
