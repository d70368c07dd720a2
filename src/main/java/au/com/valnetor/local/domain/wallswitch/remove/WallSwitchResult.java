/*
 * Holds either a WallSwitch (Success) or a WallSwitchErrorState (Failure). Each subclass keeps its
 * value in its own private field and reads it through an overriding getter. Nothing in the base
 * class assigns its private fields, so the getter a subclass doesn't override returns null:
 * getError on a Success and getWallSwitch on a Failure.
 */
package au.com.valnetor.local.domain.wallswitch.remove;

import au.com.valnetor.local.domain.event.BaseEvent;
import au.com.valnetor.local.domain.wallswitch.model.WallSwitch;
import au.com.valnetor.local.domain.wallswitch.model.WallSwitchErrorState;

import kotlin.jvm.internal.Intrinsics;

public abstract class WallSwitchResult extends BaseEvent<WallSwitch> {
    private WallSwitch wallSwitch;
    private WallSwitchErrorState error;

    public WallSwitch getWallSwitch() {
        return wallSwitch;
    }

    public WallSwitchErrorState getError() {
        return error;
    }

    public static final class Failure extends WallSwitchResult {
        /**
         * Shadows the base class's error field; only this field is set and read by Failure.
         */
        private WallSwitchErrorState error;

        public Failure(WallSwitchErrorState error) {
            this.error = error;
        }

        @Override
        public WallSwitchErrorState getError() {
            return error;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof WallSwitchResult.Failure)) {
                return false;
            } else {
                Failure that = (Failure) other;
                // Errors compare by value, so Failures wrapping equal WallSwitchErrorStates are
                // equal.
                return Intrinsics.areEqual(this.getError(), that.getError());
            }
        }

        public int hashCode() {
            // Delegates to the wrapped state's hash, so equal Failures hash alike, matching equals
            // above.
            return this.getError().hashCode();
        }

        public String toString() {
            return "Failure(error=" + this.getError() + ')';
        }
    }

    public static final class Success extends WallSwitchResult {
        private WallSwitch wallSwitch;

        public Success(WallSwitch wallSwitch) {
            this.wallSwitch = wallSwitch;
        }

        @Override
        public WallSwitch getWallSwitch() {
            return wallSwitch;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof WallSwitchResult.Success)) {
                return false;
            } else {
                Success that = (Success) other;
                // Compared through WallSwitch.equals, which covers index, type, name and battery
                // flag.
                return Intrinsics.areEqual(this.getWallSwitch(), that.getWallSwitch());
            }
        }

        public int hashCode() {
            return this.getWallSwitch().hashCode();
        }

        public String toString() {
            return "Success(value=" + this.getWallSwitch() + ')';
        }
    }
}
