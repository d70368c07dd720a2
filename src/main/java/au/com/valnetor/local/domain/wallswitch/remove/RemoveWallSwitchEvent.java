/*
 * Event carrying one int payload, with value equality: two events built from the same int are
 * equal and share a hash, unlike AddWallSwitchEvent.
 */
package au.com.valnetor.local.domain.wallswitch.remove;

import au.com.valnetor.local.domain.event.Event;

public final class RemoveWallSwitchEvent implements Event<Integer> {
    private int value;

    public RemoveWallSwitchEvent(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return Integer.valueOf(value);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RemoveWallSwitchEvent)) {
            return false;
        } else {
            RemoveWallSwitchEvent that = (RemoveWallSwitchEvent) other;
            return this.getValue().intValue() == that.getValue().intValue();
        }
    }

    public int hashCode() {
        // Integer's hash is the int itself, so the event for 5 hashes to 5.
        return this.getValue().hashCode();
    }

    public String toString() {
        return "RemoveWallSwitchEvent(value=" + this.getValue().intValue() + ')';
    }
}
