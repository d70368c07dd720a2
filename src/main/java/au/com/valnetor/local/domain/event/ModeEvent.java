/*
 * Event carrying a non-null WallSwitchErrorState; equals and hashCode are not overridden, so two
 * instances compare by identity.
 */
package au.com.valnetor.local.domain.event;

import au.com.valnetor.local.domain.wallswitch.model.WallSwitchErrorState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ModeEvent implements Event<WallSwitchErrorState> {
    private final WallSwitchErrorState value;

    /**
     * Without an argument, the event carries WallSwitchErrorState.Companion.getEmpty().
     */
    public ModeEvent() {
        this(null, 1, null);
    }

    public ModeEvent(WallSwitchErrorState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }

    /**
     * When bit 1 of i is set, the passed state is ignored and the empty state is used; otherwise a
     * null state throws in the main constructor.
     */
    public ModeEvent(WallSwitchErrorState wallSwitchErrorState, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? WallSwitchErrorState.Companion.getEmpty() : wallSwitchErrorState);
    }

    public WallSwitchErrorState getValue() {
        return value;
    }
}
