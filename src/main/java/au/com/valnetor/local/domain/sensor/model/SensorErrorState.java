/*
 * Keeps per-index sensor errors: a map from an integer index to a SensorError that wraps a
 * SensorException. withError never alters the current map; it copies it, adds or replaces one
 * entry and returns a new state, so callers must keep the returned object. hasError answers for
 * one index. The no-argument constructor starts from an empty map.
 */
package au.com.valnetor.local.domain.sensor.model;

import au.com.valnetor.local.domain.sensorerrors.SensorException;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class SensorErrorState {
    /**
     * Stored as passed in, so a mutable map given to the constructor stays shared with the caller.
     */
    private final Map<Integer, SensorError> sensorErrorMap;

    public SensorErrorState() {
        this(null, 1, null);
    }

    /**
     * Adding an error for an index that already has one replaces that entry in the new state only.
     * Example: withError(3, e) on a state holding index 3 gives a state mapping 3 to e, while the
     * original keeps its earlier error.
     */
    public final SensorErrorState withError(int i, SensorException sensorException) {
        Intrinsics.checkNotNullParameter(sensorException, "sensorException");
        Map<Integer, SensorError> map = MapsKt.toMutableMap(this.sensorErrorMap);
        map.put(i, new SensorError(sensorException));
        return new SensorErrorState(map);
    }

    /**
     * Returns the held map itself, not a copy.
     */
    public final Map<Integer, SensorError> component1() {
        return this.sensorErrorMap;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SensorErrorState)) {
            return false;
        }
        return Intrinsics.areEqual(this.sensorErrorMap, ((SensorErrorState) obj).sensorErrorMap);
    }

    @Override
    public int hashCode() {
        return this.sensorErrorMap.hashCode();
    }

    @Override
    public String toString() {
        return "SensorErrorState(sensorErrorMap=" + this.sensorErrorMap + ')';
    }

    public final boolean hasError(int i) {
        // True only when the index has a non-null entry; an absent index gives false.
        return this.sensorErrorMap.get(i) != null;
    }

    public SensorErrorState(Map<Integer, SensorError> map) {
        Intrinsics.checkNotNullParameter(map, "sensorErrorMap");
        this.sensorErrorMap = map;
    }

    /**
     * Wraps one SensorException; equality and hashing defer to that exception.
     */
    public static final class SensorError {
        private final SensorException exception;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SensorError)) {
                return false;
            }
            return Intrinsics.areEqual(this.exception, ((SensorError) obj).exception);
        }

        public final SensorException getSensorException() {
            return this.exception;
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "SensorError(exception=" + this.exception + ')';
        }

        public SensorError(SensorException sensorException) {
            Intrinsics.checkNotNullParameter(sensorException, "exception");
            this.exception = sensorException;
        }
    }

    public /* synthetic */ SensorErrorState(Map map, int i, DefaultConstructorMarker marker) {
        // When bit 1 is set, no map was given and MapsKt.emptyMap() supplies it.
        this((i & 1) != 0 ? MapsKt.emptyMap() : map);
    }
}
