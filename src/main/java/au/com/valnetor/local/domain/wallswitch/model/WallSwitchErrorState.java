/*
 * Pairs a switch index with an error that may be null, with value equality over both. A single
 * shared Empty instance, with index -1 and no error, is reachable through Companion.getEmpty.
 * Because equality is by value, any new state with index -1 and a null error also equals Empty.
 */
package au.com.valnetor.local.domain.wallswitch.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WallSwitchErrorState {
    private final int index;
    private final Throwable error;

    public WallSwitchErrorState(int index, Throwable error) {
        this.index = index;
        this.error = error;
    }

    public final int getIndex() {
        return this.index;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WallSwitchErrorState)) {
            return false;
        } else {
            WallSwitchErrorState that = (WallSwitchErrorState) other;
            if (this.index != that.index) {
                return false;
            } else {
                // Throwable does not override equals, so two states match only when they hold the
                // same error object, or both hold null.
                return Intrinsics.areEqual(this.error, that.error);
            }
        }
    }

    public int hashCode() {
        Throwable currentError = this.error;
        // Empty hashes to -1*31 + 0 = -31.
        return this.index * 31 + (currentError != null ? currentError.hashCode() : 0);
    }

    public String toString() {
        return "WallSwitchErrorState(index=" + this.index + ", error=" + this.error + ')';
    }

    public static final WallSwitchErrorState.Companion Companion = new WallSwitchErrorState.Companion((DefaultConstructorMarker) null);

    private static final WallSwitchErrorState Empty = new WallSwitchErrorState(-1, (Throwable) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final WallSwitchErrorState getEmpty() {
            return WallSwitchErrorState.Empty;
        }
    }
}
