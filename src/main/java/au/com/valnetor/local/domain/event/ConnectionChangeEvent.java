/*
 * Immutable event carrying a boolean connection state, with value-based equality, hashing and a
 * readable toString.
 */
package au.com.valnetor.local.domain.event;

public final class ConnectionChangeEvent implements Event<Boolean> {
    private final boolean value;

    public ConnectionChangeEvent(boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ConnectionChangeEvent))
            return false;
        ConnectionChangeEvent connectionChangeEvent = (ConnectionChangeEvent) other;
        // Unboxes both values, so two events are equal exactly when their flags match; hashCode
        // follows the same boxed value.
        return (getValue().booleanValue() == connectionChangeEvent.getValue().booleanValue());
    }

    @Override
    public int hashCode() {
        return getValue().hashCode();
    }

    @Override
    public String toString() {
        return "ConnectionChangeEvent(value=" + getValue() + ")";
    }
}
