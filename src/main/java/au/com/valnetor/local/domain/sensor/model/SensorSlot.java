/*
 * Pairs a sensor index with its SensorAssignment and publishes four fixed inclusive index ranges
 * through its companion. createAllSensors builds the starting list with every index from 0 to 19
 * unassigned, which is the same span as fullRange. Slots behave as values: copy and copy$default
 * return new slots, and equality covers both index and assignment.
 */
package au.com.valnetor.local.domain.sensor.model;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.List;

public final class SensorSlot {
    
    public static final SensorSlotCompanion Companion = new SensorSlotCompanion(null);
    /**
     * IntRange bounds are inclusive. lowRange covers six indices (0 to 5), midRange four (12 to
     * 15) and highRange two (18 and 19), so indices 6 to 11, 16 and 17 lie in fullRange but in
     * none of the three.
     */
    private static final IntRange lowRange = new IntRange(0, 5);
    private static final IntRange midRange = new IntRange(12, 15);
    private static final IntRange highRange = new IntRange(18, 19);
    private static final IntRange fullRange = new IntRange(0, 19);
    private final int sensorIndex;
    private final SensorAssignment slotValue;

    /**
     * Bit 1 of i2 keeps this slot's index and bit 2 keeps its assignment; obj is not read.
     */
    public static SensorSlot copy$default(SensorSlot sensorSlot, int i, SensorAssignment sensorAssignment, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = sensorSlot.sensorIndex;
        }
        if ((i2 & 2) != 0) {
            sensorAssignment = sensorSlot.slotValue;
        }
        return sensorSlot.copy(i, sensorAssignment);
    }

    /**
     * Static accessors through which the companion getters read the private range fields.
     */
    public static final /* synthetic */ IntRange access$getLowRange$cp() {
        return lowRange;
    }

    public static final /* synthetic */ IntRange access$getMidRange$cp() {
        return midRange;
    }

    public static final /* synthetic */ IntRange access$getHighRange$cp() {
        return highRange;
    }

    public static final /* synthetic */ IntRange access$getFullRange$cp() {
        return fullRange;
    }

    public final SensorSlot copy(int i, SensorAssignment sensorAssignment) {
        Intrinsics.checkNotNullParameter(sensorAssignment, "slotValue");
        return new SensorSlot(i, sensorAssignment);
    }

    public final SensorAssignment getSlotValue() {
        return this.slotValue;
    }

    public final SensorKind getType() {
        // The kind comes from slotValue.kind(), so it changes only when the assignment does.
        return this.slotValue.kind();
    }

    public static final class SensorSlotCompanion {
        private SensorSlotCompanion() {
        }

        public /* synthetic */ SensorSlotCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each getter returns the same shared IntRange instance on every call.
         */
        public final IntRange getLowRange() {
            return SensorSlot.access$getLowRange$cp();
        }

        public final IntRange getMidRange() {
            return SensorSlot.access$getMidRange$cp();
        }

        public final IntRange getHighRange() {
            return SensorSlot.access$getHighRange$cp();
        }

        public final IntRange getFullRange() {
            return SensorSlot.access$getFullRange$cp();
        }

        /* One unassigned slot for each of the 20 sensor indices. */
        public final List<SensorSlot> createAllSensors() {
            List arrayList = new ArrayList();
            // Indices run from 0 to 19, matching fullRange, and each slot holds the single
            // Unassigned.INSTANCE.
            for (int i = 0; i < 20; i++) {
                arrayList.add(new SensorSlot(i, SensorAssignment.Unassigned.INSTANCE));
            }
            // CollectionsKt.toList copies the 20 slots into a new List.
            return CollectionsKt.toList((Iterable) arrayList);
        }
    }

    @Override
    public int hashCode() {
        // Index times 31 plus the assignment's hash, so slots that are equal under equals hash
        // alike.
        return (this.sensorIndex * 31) + this.slotValue.hashCode();
    }

    @Override
    public String toString() {
        return "SensorSlot(sensorIndex=" + this.sensorIndex + ", slotValue=" + this.slotValue + ')';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SensorSlot)) {
            return false;
        }
        SensorSlot sensorSlot = (SensorSlot) obj;
        if (this.sensorIndex != sensorSlot.sensorIndex) {
            return false;
        }
        return Intrinsics.areEqual(this.slotValue, sensorSlot.slotValue);
    }

    public final int getSensorIndex() {
        return this.sensorIndex;
    }

    /**
     * sensorIndex is not checked against fullRange; only a null assignment is rejected.
     */
    public SensorSlot(int i, SensorAssignment sensorAssignment) {
        Intrinsics.checkNotNullParameter(sensorAssignment, "slotValue");
        this.sensorIndex = i;
        this.slotValue = sensorAssignment;
    }
}
