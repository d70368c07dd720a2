/*
 * Holds a temperature as a Celsius double and converts it to either unit for display.
 * Companion.create is the entry point: it turns a raw reading into an ExactTemperature, or into a
 * BoundTemperature when the reading lies at or beyond the range edges. Those edges are -21 to 61
 * in Celsius and -5 to 141 in Fahrenheit. Reads go through clampedIn, which rounds to a whole
 * degree and clamps to the same edges; offsetIn and valueIn build on it.
 */
package au.com.valnetor.local.domain.sensor.model;

import au.com.valnetor.local.domain.text.TemperatureKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public abstract class Temperature {
    public static final Companion Companion = new Companion(null);
    private final double celsius;

    public static final class BoundTemperature extends Temperature {
        public BoundTemperature(Bound bound) {
            // A bound stores the Celsius edge value, -21.0 or 61.0, whichever unit the reading
            // came in.
            super(bound == Bound.MIN ? -21.0d : 61.0d, null);
            Intrinsics.checkNotNullParameter(bound, "bound");
        }
    }

    public static final class ExactTemperature extends Temperature {
        public ExactTemperature(double d) {
            super(d, null);
        }
    }

    public enum Bound {
        MIN,
        MAX
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Default-argument bridge: the scale defaults to CELSIUS when bit 2 of the mask is set.
        public static Temperature create$default(Companion companion, double d, TemperatureUnit temperatureUnit, int i, Object obj) {
            if ((i & 2) != 0) {
                temperatureUnit = TemperatureUnit.CELSIUS;
            }
            return companion.create(d, temperatureUnit);
        }

        public final Temperature create(double d, TemperatureUnit temperatureUnit) {
            Temperature temperature;
            Intrinsics.checkNotNullParameter(temperatureUnit, "scale");
            switch (temperatureUnit) {
                case FAHRENHEIT:
                    // The edges are inclusive: 141.0 °F becomes MAX, while 140.9 is converted and
                    // kept as an exact value.
                    if (d >= 141.0d) {
                        return new BoundTemperature(Bound.MAX);
                    }
                    if (d <= -5.0d) {
                        return new BoundTemperature(Bound.MIN);
                    }
                    temperature = new ExactTemperature(TemperatureKt.toCelsius(d));
                    break;
                case CELSIUS:
                    if (d >= 61.0d) {
                        return new BoundTemperature(Bound.MAX);
                    }
                    if (d <= -21.0d) {
                        return new BoundTemperature(Bound.MIN);
                    }
                    temperature = new ExactTemperature(d);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return temperature;
        }
    }

    private Temperature(double d) {
        this.celsius = d;
    }

    public Temperature(double d, DefaultConstructorMarker marker) {
        this(d);
    }

    /**
     * Takes the value, then the lower and upper bounds; applying min and then max keeps the result
     * between them.
     */
    private final double clamp(double d, double d2, double d3) {
        return Math.max(Math.min(d, d3), d2);
    }

    public final double clampedIn(TemperatureUnit temperatureUnit) {
        Intrinsics.checkNotNullParameter(temperatureUnit, "inUnit");
        switch (temperatureUnit) {
            case FAHRENHEIT:
                return clamp(kotlin.math.MathKt.roundToInt(TemperatureKt.toFahrenheit(this.celsius)), -5.0d, 141.0d);
            case CELSIUS:
                // Rounds before clamping, e.g. 20.6 becomes 21.0, and 70.4 becomes 70 and then
                // 61.0.
                return clamp(kotlin.math.MathKt.roundToInt(this.celsius), -21.0d, 61.0d);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final double offsetIn(int i, TemperatureUnit temperatureUnit) {
        Intrinsics.checkNotNullParameter(temperatureUnit, "inUnit");
        // The offset is added after clamping, so the result can leave the range: 61.0 °C with an
        // offset of 2 gives 63.0.
        return clampedIn(temperatureUnit) + ((double) i);
    }

    public final double valueIn(TemperatureUnit temperatureUnit) {
        Intrinsics.checkNotNullParameter(temperatureUnit, "inUnit");
        // A BoundTemperature skips conversion and returns its stored Celsius edge, whatever unit
        // is asked for.
        if (!(this instanceof ExactTemperature)) {
            return this.celsius;
        }
        switch (temperatureUnit) {
            case FAHRENHEIT:
                // Rounds and clamps in Fahrenheit, then converts that whole-degree value back to
                // Celsius.
                return TemperatureKt.toCelsius(clampedIn(temperatureUnit));
            case CELSIUS:
                return clampedIn(temperatureUnit);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Temperature)) {
            return false;
        }
        // Compares only the stored Celsius value, so the subclass does not matter: a
        // BoundTemperature MAX equals an ExactTemperature(61.0).
        return this.celsius == ((Temperature) obj).celsius;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Double.hashCode(this.celsius);
    }
}
