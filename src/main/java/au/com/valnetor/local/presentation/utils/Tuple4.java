/*
 * Immutable holder of four values of independent types, with value equality, a hash built from all
 * four elements and a readable string form.
 */
package au.com.valnetor.local.presentation.utils;

import kotlin.jvm.internal.Intrinsics;

public final class Tuple4<A, B, C, D> {
    private final A first;
    private final B second;
    private final C third;
    private final D fourth;

    public Tuple4(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    public final C getThird() {
        return this.third;
    }

    public final D getFourth() {
        return this.fourth;
    }

    /**
     * Equal when the other object is any Tuple4 whose four elements match pairwise, whatever its
     * type parameters; a null element equals only null.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Tuple4) {
                Tuple4 tuple = (Tuple4) other;
                if (Intrinsics.areEqual(this.first, tuple.first)
                        && Intrinsics.areEqual(this.second, tuple.second)
                        && Intrinsics.areEqual(this.third, tuple.third)
                        && Intrinsics.areEqual(this.fourth, tuple.fourth)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        A firstValue = this.first;
        int part = 0;
        // Combines element hashes as ((h1*31 + h2)*31 + h3)*31 + h4, with null counting as 0, so
        // hashes 1, 2, 3 and 4 give 31810. Large values wrap around in int arithmetic.
        int hash = ((firstValue == null ? 0 : firstValue.hashCode()) + part) * 31;
        B secondValue = this.second;
        part = (secondValue == null ? 0 : secondValue.hashCode());
        hash = (hash + part) * 31;
        C thirdValue = this.third;
        part = (thirdValue == null ? 0 : thirdValue.hashCode());
        int sum = hash + part;
        D fourthValue = this.fourth;
        hash = sum * 31;
        return hash + (fourthValue == null ? 0 : fourthValue.hashCode());
    }

    @Override
    public String toString() {
        return "Tuple4(first=" + this.first + ", second=" + this.second + ", third=" + this.third + ", fourth=" + this.fourth + ")";
    }
}
