/*
 * Lists the two propane tank sizes, each holding a capacity integer computed once by t.b.
 * Companion resolves a size either from a capacity value or from the presentation-layer
 * PropaneTankSize. encode turns the capacity into a byte array through
 * ByteConversionsKt.intToBytes with the argument 2.
 */
package au.com.valnetor.local.domain.sensor.propane;

import au.com.valnetor.local.presentation.sensors.tanks.PropaneTankSize;
import au.com.valnetor.local.protocol.ByteConversionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import e.t;

public enum TankSize {
    SMALL(t.b(183)),
    LARGE(t.b(267));
    
    public static final Companion Companion = new Companion(null);
    private final int capacity;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TankSize fromCapacity(int i) {
            TankSize[] values = TankSize.values();
            int length = values.length;
            TankSize tankSize;
            for (int index = 0; index < length; index++) {
                tankSize = values[index];
                // Matches exactly; a capacity equal to neither constant falls through to null.
                if (TankSize.access$getCapacity$p(tankSize) == i) {
                    return tankSize;
                }
            }
            tankSize = null;
            return tankSize;
        }

        public final TankSize fromTankSize(PropaneTankSize propaneTankSize) {
            Intrinsics.checkNotNullParameter(propaneTankSize, "tankSize");
            // Maps by ordinal, so the PropaneTankSize constants must stay in the same order as
            // these, and one with an ordinal beyond 1 throws ArrayIndexOutOfBoundsException.
            return TankSize.values()[propaneTankSize.ordinal()];
        }
    }

    private TankSize(int i) {
        this.capacity = i;
    }

    public static final int access$getCapacity$p(TankSize tankSize) {
        return tankSize.capacity;
    }

    public final byte[] encode() {
        return ByteConversionsKt.intToBytes(this.capacity, 2);
    }
}
