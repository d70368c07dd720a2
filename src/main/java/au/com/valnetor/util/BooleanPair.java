/*
 * Mutable pair of booleans with value equality over both fields.
 */
package au.com.valnetor.util;

/**
 * Independent type of boolean pairs.
 */
public final class BooleanPair {
    public boolean first, second;

    public BooleanPair(boolean f, boolean s) {
        this.first = f;
        this.second = s;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BooleanPair)) {
            return false;
        } else {
            return ((first == ((BooleanPair) other).first)
                    && (second == ((BooleanPair) other).second));
        }
    }

    @Override
    public int hashCode() {
        // Maps each of the four combinations to its own value from 1 to 4, e.g. true,false gives
        // 2. Unequal pairs therefore never share a hash.
        return ((first ? (second ? 1 : 2) : (second ? 3 : 4)));
    }

    @Override
    public String toString() {
        return "<" + first + ","
                + second + ">";
    }
}
