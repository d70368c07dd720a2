/*
 * Wraps one value that may be null; equality, hash and text all come from that value alone.
 */
package au.com.valnetor.local.domain.text;

import kotlin.jvm.internal.Intrinsics;

public final class Optional<T> {
    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    public final T getValue() {
        return this.value;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Optional)) {
            return false;
        } else {
            Optional that = (Optional) other;
            // Null-safe: two wrappers around null are equal, and hashCode gives 0 for them.
            return Intrinsics.areEqual(this.value, that.value);
        }
    }

    public int hashCode() {
        T current = this.value;
        return current != null ? current.hashCode() : 0;
    }

    public String toString() {
        // A wrapped null prints as Optional(value=null).
        return "Optional(value=" + this.value + ')';
    }
}
