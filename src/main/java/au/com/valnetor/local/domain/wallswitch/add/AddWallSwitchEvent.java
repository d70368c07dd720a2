/*
 * Event carrying one int payload, boxed into an Integer on each getValue call; equality is the
 * inherited identity check.
 */
package au.com.valnetor.local.domain.wallswitch.add;

import au.com.valnetor.local.domain.event.Event;

public final class AddWallSwitchEvent implements Event<Integer> {
    private int value;

    public AddWallSwitchEvent(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return Integer.valueOf(value);
    }
}
