/*
 * Fixed pair of two values of unrelated types, set once by the constructor; toString prints them
 * in angle brackets, for example <3,abc>.
 */
package au.com.valnetor.util;

/**
 * Independent type of value pairs.
 */
public final class ValuePair<A, B> {
    private final A first;
    private final B second;

    public ValuePair(A f, B s) {
        this.first = f;
        this.second = s;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "<" + first + "," + second + ">";
    }
}
