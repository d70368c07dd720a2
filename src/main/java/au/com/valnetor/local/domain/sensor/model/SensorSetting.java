/*
 * Family of per-sensor settings, each of which encodes itself into a byte array. PropaneSetting
 * hands encoding to its tank size. TemperatureSetting packs a lower and an upper alarm threshold,
 * each as a fixed-point short. A threshold is either the shared Unbounded instance or a Value
 * holding a double, and encode maps Unbounded to the extreme short on its side. Both settings
 * behave as value types, with equality and hashing taken from their fields.
 */
package au.com.valnetor.local.domain.sensor.model;

import au.com.valnetor.local.domain.sensor.propane.TankSize;
import au.com.valnetor.local.protocol.ByteConversionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import java.util.Collection;

public abstract class SensorSetting
{
    private static final Companion Companion;

    static {
        Companion = new Companion(null);
    }

    private SensorSetting() {
    }

    /**
     * Each nested setting calls this with null, and the argument is ignored.
     */
    public SensorSetting(final DefaultConstructorMarker marker) {
        this();
    }

    /**
     * PropaneSetting defers to TankSize here, while TemperatureSetting builds its bytes from its
     * two thresholds.
     */
    public abstract byte[] encode();

    private static final class Companion
    {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }

    public static  final class PropaneSetting extends SensorSetting
    {
        private final TankSize tankSize;

        public PropaneSetting(final TankSize tankSize) {
            super(null);
            Intrinsics.checkNotNullParameter(tankSize, "tankSize");
            this.tankSize = tankSize;
        }

        @Override
        public byte[] encode() {
            // Returns whatever TankSize.encode returns, passed through unchanged.
            return this.tankSize.encode();
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PropaneSetting)) {
                return false;
            }
            final PropaneSetting setting = (PropaneSetting)o;
            // Tank sizes are compared by reference with ==.
            return this.tankSize == setting.tankSize;
        }

        @Override
        public int hashCode() {
            return this.tankSize.hashCode();
        }

        @Override
        public String toString() {
            return "Propane(tankSize=" + this.tankSize + ")";
        }
    }

    public static  final class TemperatureSetting extends SensorSetting
    {
        private final AlarmThreshold minAlarmThreshold;
        private final AlarmThreshold maxAlarmThreshold;

        /**
         * Mask 3 sets both bits, so this form gives Unbounded for both limits and the null
         * arguments are never used.
         */
        public TemperatureSetting() {
            this(null, null, 3, null);
        }

        public TemperatureSetting(final AlarmThreshold minAlarmThreshold, final AlarmThreshold maxAlarmThreshold) {
            super(null);
            // Null is rejected here, so each stored threshold is a real AlarmThreshold instance.
            Intrinsics.checkNotNullParameter(minAlarmThreshold, "minAlarmThreshold");
            Intrinsics.checkNotNullParameter(maxAlarmThreshold, "maxAlarmThreshold");
            this.minAlarmThreshold = minAlarmThreshold;
            this.maxAlarmThreshold = maxAlarmThreshold;
        }

        // Bits of the mask pick which thresholds fall back to unbounded.
        public TemperatureSetting(final AlarmThreshold minAlarmThreshold, final AlarmThreshold maxAlarmThreshold, final int mask, final DefaultConstructorMarker marker) {
            // With mask 2 the given minimum is kept and the maximum becomes Unbounded. A null kept
            // by a clear bit still fails the null checks of the two-argument constructor.
            this((mask & 1) != 0 ? AlarmThreshold.Unbounded.INSTANCE : minAlarmThreshold,
                    (mask & 2) != 0 ? AlarmThreshold.Unbounded.INSTANCE : maxAlarmThreshold);
        }

        // Encodes both thresholds scaled by 256; unbounded limits use the ends of the short range.
        @Override
        public byte[] encode() {
            final AlarmThreshold minAlarmThreshold = this.minAlarmThreshold;
            short value;
            // Any AlarmThreshold subclass other than Unbounded or Value makes encode throw
            // NoWhenBranchMatchedException.
            if (minAlarmThreshold instanceof AlarmThreshold.Unbounded) {
                value = Short.MIN_VALUE;
            }
            else {
                if (!(minAlarmThreshold instanceof AlarmThreshold.Value)) {
                    throw new NoWhenBranchMatchedException();
                }
                // The product is narrowed through int, so fractions are cut toward zero: 20.7
                // gives 5299.2, encoded as 5299, and -0.3 gives -76.8, encoded as -76. The short
                // cast then keeps the int's low 16 bits.
                value = (short)(((AlarmThreshold.Value)minAlarmThreshold).getValue() * 256);
            }
            final AlarmThreshold maxAlarmThreshold = this.maxAlarmThreshold;
            short value2;
            if (maxAlarmThreshold instanceof AlarmThreshold.Unbounded) {
                value2 = Short.MAX_VALUE;
            }
            else {
                if (!(maxAlarmThreshold instanceof AlarmThreshold.Value)) {
                    throw new NoWhenBranchMatchedException();
                }
                value2 = (short)(((AlarmThreshold.Value)maxAlarmThreshold).getValue() * 256);
            }
            // Starts from an empty array and appends the min value's bytes, then the max value's
            // bytes. Each list from shortToBytes is reversed first, so the byte order within each
            // value is the opposite of what shortToBytes produces.
            return kotlin.collections.ArraysKt.plus(kotlin.collections.ArraysKt.plus(new byte[0], (Collection)kotlin.collections.ArraysKt.reversed(ByteConversionsKt.shortToBytes(value))), (Collection)kotlin.collections.ArraysKt.reversed(ByteConversionsKt.shortToBytes(value2)));
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TemperatureSetting)) {
                return false;
            }
            final TemperatureSetting setting = (TemperatureSetting)o;
            // Thresholds compare with equals, so two Value instances holding equal doubles match,
            // and Unbounded matches only itself.
            return Intrinsics.areEqual(this.minAlarmThreshold, setting.minAlarmThreshold) && Intrinsics.areEqual(this.maxAlarmThreshold, setting.maxAlarmThreshold);
        }

        @Override
        public int hashCode() {
            return this.minAlarmThreshold.hashCode() * 31 + this.maxAlarmThreshold.hashCode();
        }

        @Override
        public String toString() {
            return "Temperature(minAlarmThreshold=" + this.minAlarmThreshold + ", maxAlarmThreshold=" + this
                    .maxAlarmThreshold + ")";
        }

        /**
         * Either the Unbounded singleton or a Value. The public marker constructor also lets other
         * subclasses exist, and encode rejects those.
         */
        public abstract static class AlarmThreshold
        {
            private AlarmThreshold() {
            }

            public AlarmThreshold(final DefaultConstructorMarker marker) {
                this();
            }

            public static  final class Unbounded extends AlarmThreshold
            {
                /**
                 * The private constructor keeps this the only instance, so identity equality,
                 * which is not overridden, is enough to compare Unbounded.
                 */
                public static final Unbounded INSTANCE;

                static {
                    INSTANCE = new Unbounded();
                }

                private Unbounded() {
                    super(null);
                }
            }

            public static  final class Value extends AlarmThreshold
            {
                /**
                 * Not final, and the protected no-argument constructor leaves it at 0.0.
                 */
                private double value;

                public final double getValue() {
                    return this.value;
                }

                @Override
                public boolean equals(final Object o) {
                    if (this == o) {
                        return true;
                    }
                    if (!(o instanceof Value)) {
                        return false;
                    }
                    final Value value = (Value)o;
                    // Boxing to Double gives Double.equals rules: NaN equals NaN, while 0.0 and
                    // -0.0 differ, which matches Double.hashCode below.
                    return Intrinsics.areEqual((Object)Double.valueOf(this.value), (Object)Double.valueOf(value.value));
                }

                @Override
                public int hashCode() {
                    return Double.hashCode(this.value);
                }

                @Override
                public String toString() {
                    return "Value(value=" + this.value + ")";
                }

                protected Value() {
                    super(null);
                }

                public Value(final double value) {
                    super(null);
                    this.value = value;
                }
            }
        }
    }
}
