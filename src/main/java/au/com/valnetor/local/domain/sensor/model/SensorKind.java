/*
 * Classifies sensors as tyre, propane or temperature, plus an EMPTY marker, each with a numeric
 * code and a slot range from SensorSlot. Companion maps back to a kind in two ways: from a slot
 * number, by testing which SensorSlot range contains it, or from a location object, by its
 * concrete type. Both return null when nothing matches.
 */
package au.com.valnetor.local.domain.sensor.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;

public enum SensorKind {
    /**
     * The codes are not contiguous, since 2 is unused, and fromCode ignores them, deciding by
     * SensorSlot ranges instead.
     */
    EMPTY(0),
    TYRE(1),
    PROPANE(3),
    TEMPERATURE(4);
    
    public static final Companion Companion = new Companion(null);
    private final int code;

    private SensorKind(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }

    public final kotlin.ranges.IntRange getRange() {
        switch (this) {
            case EMPTY:
                return SensorSlot.Companion.getFullRange();
            case TYRE:
                return SensorSlot.Companion.getLowRange();
            case PROPANE:
                return SensorSlot.Companion.getHighRange();
            case TEMPERATURE:
                return SensorSlot.Companion.getMidRange();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final SensorKind fromCode(int i) {
            // Ranges are tested low, then high, then mid, so if any overlap the earlier one wins;
            // EMPTY is never returned, even for a number that lies only inside the full range.
            if (SensorSlot.Companion.getLowRange().contains(i)) {
                return SensorKind.TYRE;
            }
            if (SensorSlot.Companion.getHighRange().contains(i)) {
                return SensorKind.PROPANE;
            }
            if (SensorSlot.Companion.getMidRange().contains(i)) {
                return SensorKind.TEMPERATURE;
            }
            return null;
        }

        public final SensorKind fromLocation(SensorLocation sensorLocation) {
            if (sensorLocation instanceof au.com.valnetor.local.domain.sensor.propane.PropaneSensorLocation) {
                return SensorKind.PROPANE;
            }
            if (sensorLocation instanceof au.com.valnetor.local.domain.sensor.position.TyreSensorLocation) {
                return SensorKind.TYRE;
            }
            if (sensorLocation instanceof TemperatureSensorLocation) {
                return SensorKind.TEMPERATURE;
            }
            return null;
        }
    }
}
