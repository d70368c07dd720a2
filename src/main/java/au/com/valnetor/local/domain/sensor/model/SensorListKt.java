/*
 * Supplies a list helper that scans slots in order for the first one whose assignment is a
 * Pairing.
 */
package au.com.valnetor.local.domain.sensor.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class SensorListKt {
    // Returns the first slot that is currently pairing, or null if there is none.
    public static final SensorSlot findFirstPairing(List<SensorSlot> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Iterator<SensorSlot> iterator = list.iterator();
        while (true) {
            Object slot;
            if (iterator.hasNext()) {
                slot = iterator.next();
                if (!(((SensorSlot) slot).getSlotValue() instanceof SensorAssignment.Pairing)) {
                    continue;
                }
            } else {
                // Exhausting the iterator, as with an empty list, leaves null, so the single
                // return covers both outcomes.
                slot = null;
            }
            return (SensorSlot) slot;
        }
    }
}
