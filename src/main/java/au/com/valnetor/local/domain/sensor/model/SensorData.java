/*
 * Holds the payload each sensor kind reports: tyre, propane and temperature data, each a value
 * class with field-by-field equals, hashCode and toString. All three implement Voltage and expose
 * a nullable battery voltage, so code such as isLowVoltage can treat them alike. The SensorData
 * constructor is private; subclasses reach it through the public overload that takes a marker,
 * passed as null. Only TemperatureSensorData offers copying, which withThresholds uses to swap its
 * limits while keeping the voltage and the reading.
 */
package au.com.valnetor.local.domain.sensor.model;

import au.com.valnetor.local.domain.sensor.position.SensorStatus;
import au.com.valnetor.local.domain.sensor.propane.TankSize;
import e.t;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SensorData {
    /**
     * Private, so only classes nested in SensorData can extend it.
     */
    private SensorData() {
    }

    public /* synthetic */ SensorData(DefaultConstructorMarker marker) {
        this();
    }

    /* Sensor data that may report a battery voltage. */
    public interface Voltage {
        Double getVoltage();
    }

    /**
     * Tyre reading with an optional voltage, a double pressure, an int temperature, a SensorStatus
     * and an int softwareVersion; only status is null-checked.
     */
    public static final class TireSensorData extends SensorData implements Voltage {
        /**
         * Null means no voltage was reported, which isLowVoltage turns into null rather than
         * false.
         */
        private final Double voltage;
        private final double pressure;
        private final int temperature;
        private final SensorStatus status;
        private final int softwareVersion;

        @Override
        public Double getVoltage() {
            return this.voltage;
        }

        public final double getPressure() {
            return this.pressure;
        }

        public final int getTemperature() {
            return this.temperature;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TireSensorData)) {
                return false;
            }
            TireSensorData tireSensorData = (TireSensorData) obj;
            if (!Intrinsics.areEqual(getVoltage(), tireSensorData.getVoltage())) {
                return false;
            }
            // Boxing makes this Double.equals, so two NaN pressures count as equal while 0.0 and
            // -0.0 do not.
            if (!Intrinsics.areEqual((Object) Double.valueOf(this.pressure), (Object) Double.valueOf(tireSensorData.pressure))) {
                return false;
            }
            if (this.temperature != tireSensorData.temperature) {
                return false;
            }
            if (this.status != tireSensorData.status) {
                return false;
            }
            return this.softwareVersion == tireSensorData.softwareVersion;
        }

        @Override
        public int hashCode() {
            // A null voltage hashes as 0; pressure enters through Double.hashCode, which agrees
            // with the Double.equals used above.
            return ((((((((getVoltage() == null ? 0 : getVoltage().hashCode()) * 31) + Double.hashCode(this.pressure)) * 31) + this.temperature) * 31) + this.status.hashCode()) * 31) + this.softwareVersion;
        }

        @Override
        public String toString() {
            return "TireSensorData(voltage=" + getVoltage() + ", pressure=" + this.pressure + ", temperature=" + this.temperature + ", status=" + this.status + ", softwareVersion=" + this.softwareVersion + ')';
        }

        /**
         * Rejects only a null status; voltage may be null and the numbers are stored unchecked.
         */
        public TireSensorData(Double d, double d2, int i, SensorStatus sensorStatus, int i2) {
            super(null);
            Intrinsics.checkNotNullParameter(sensorStatus, "status");
            this.voltage = d;
            this.pressure = d2;
            this.temperature = i;
            this.status = sensorStatus;
            this.softwareVersion = i2;
        }
    }

    /**
     * Propane reading with an optional voltage, a float temperature and three ints for raw level,
     * raw height and percentage.
     */
    public static final class PropaneSensorData extends SensorData implements Voltage {
        private final Double voltage;
        private final float temperature;
        private final int rawTankLevel;
        private final int rawTankHeight;
        private final int tankLevelPercentage;

        /**
         * Public entry that forwards to the private constructor; the marker is ignored.
         */
        public /* synthetic */ PropaneSensorData(Double d, float f, int i, int i2, int i3, DefaultConstructorMarker marker) {
            this(d, f, i, i2, i3);
        }

        @Override
        public Double getVoltage() {
            return this.voltage;
        }

        /**
         * Looks up a TankSize from rawTankHeight through TankSize.Companion.fromCapacity;
         * tankLevelPercentage plays no part.
         */
        public final TankSize toTankLevel() {
            return TankSize.Companion.fromCapacity(getRawTankHeight());
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PropaneSensorData)) {
                return false;
            }
            PropaneSensorData propaneSensorData = (PropaneSensorData) obj;
            if (!Intrinsics.areEqual(getVoltage(), propaneSensorData.getVoltage())) {
                return false;
            }
            // Float.equals semantics: NaN equals NaN, and 0.0f differs from -0.0f.
            if (!Intrinsics.areEqual((Object) Float.valueOf(this.temperature), (Object) Float.valueOf(propaneSensorData.temperature))) {
                return false;
            }
            if (this.rawTankLevel != propaneSensorData.rawTankLevel) {
                return false;
            }
            if (this.rawTankHeight != propaneSensorData.rawTankHeight) {
                return false;
            }
            return this.tankLevelPercentage == propaneSensorData.tankLevelPercentage;
        }

        public final int getRawTankHeight() {
            return this.rawTankHeight;
        }

        public final int getTankLevelPercentage() {
            return this.tankLevelPercentage;
        }

        @Override
        public int hashCode() {
            // Temperature hashes by its float bits, which agrees with the Float.equals used above;
            // rawTankHeight enters through t.c rather than directly.
            return ((((((((getVoltage() == null ? 0 : getVoltage().hashCode()) * 31) + Float.floatToIntBits(this.temperature)) * 31) + this.rawTankLevel) * 31) + t.c(this.rawTankHeight)) * 31) + this.tankLevelPercentage;
        }

        @Override
        public String toString() {
            return "PropaneSensorData(voltage=" + getVoltage() + ", temperature=" + this.temperature + ", rawTankLevel=" + this.rawTankLevel + ", rawTankHeight=" + t.a(this.rawTankHeight) + ", tankLevelPercentage=" + this.tankLevelPercentage + ')';
        }

        /**
         * Stores all five values as given, with no null or range checks.
         */
        private PropaneSensorData(Double d, float f, int i, int i2, int i3) {
            super(null);
            this.voltage = d;
            this.temperature = f;
            this.rawTankLevel = i;
            this.rawTankHeight = i2;
            this.tankLevelPercentage = i3;
        }
    }

    /**
     * Temperature reading with an optional voltage, an int temperature and two required
     * Temperature thresholds.
     */
    public static final class TemperatureSensorData extends SensorData implements Voltage {
        private final Double voltage;
        private final int temperature;
        private final Temperature minThreshold;
        private final Temperature maxThreshold;

        public TemperatureSensorData(Double d, int i, Temperature minThreshold, Temperature maxThreshold) {
            super(null);
            Intrinsics.checkNotNullParameter(minThreshold, "minThreshold");
            Intrinsics.checkNotNullParameter(maxThreshold, "maxThreshold");
            this.voltage = d;
            this.temperature = i;
            this.minThreshold = minThreshold;
            this.maxThreshold = maxThreshold;
        }

        /**
         * Each bit set in i2 takes that value from this object instead of the argument: 1 voltage,
         * 2 temperature, 4 minThreshold, 8 maxThreshold; obj is not read.
         */
        public static TemperatureSensorData copy$default(TemperatureSensorData temperatureSensorData, Double d, int i, Temperature minThreshold, Temperature maxThreshold, int i2, Object obj) {
            return temperatureSensorData.copy((i2 & 1) != 0 ? temperatureSensorData.getVoltage() : d, (i2 & 2) != 0 ? temperatureSensorData.temperature : i, (i2 & 4) != 0 ? temperatureSensorData.minThreshold : minThreshold, (i2 & 8) != 0 ? temperatureSensorData.maxThreshold : maxThreshold);
        }

        /* Replaces both thresholds with values given in the current scale. */
        public final TemperatureSensorData withThresholds(double minimum, double maximum, TemperatureUnit currentScale) {
            Intrinsics.checkNotNullParameter(currentScale, "currentScale");
            // Mask 3 keeps voltage and temperature from this object, so the null and 0 passed here
            // are discarded; both thresholds come from Temperature.Companion.create with
            // currentScale.
            return copy$default(this, null, 0, Temperature.Companion.create(minimum, currentScale), Temperature.Companion.create(maximum, currentScale), 3, null);
        }

        /**
         * Builds a new object and throws if either threshold is null; voltage may be null.
         */
        public final TemperatureSensorData copy(Double d, int i, Temperature minThreshold, Temperature maxThreshold) {
            Intrinsics.checkNotNullParameter(minThreshold, "minThreshold");
            Intrinsics.checkNotNullParameter(maxThreshold, "maxThreshold");
            return new TemperatureSensorData(d, i, minThreshold, maxThreshold);
        }

        @Override
        public Double getVoltage() {
            return this.voltage;
        }

        public final int getTemperature() {
            return this.temperature;
        }

        public final Temperature getMinThreshold() {
            return this.minThreshold;
        }

        public final Temperature getMaxThreshold() {
            return this.maxThreshold;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TemperatureSensorData)) {
                return false;
            }
            TemperatureSensorData temperatureSensorData = (TemperatureSensorData) obj;
            if (!Intrinsics.areEqual(getVoltage(), temperatureSensorData.getVoltage())) {
                return false;
            }
            if (this.temperature != temperatureSensorData.temperature) {
                return false;
            }
            // Thresholds are compared with their own equals.
            if (!Intrinsics.areEqual(this.minThreshold, temperatureSensorData.minThreshold)) {
                return false;
            }
            return Intrinsics.areEqual(this.maxThreshold, temperatureSensorData.maxThreshold);
        }

        @Override
        public int hashCode() {
            // A null voltage adds 0; the thresholds are never null because the constructor rejects
            // null.
            return ((((((getVoltage() == null ? 0 : getVoltage().hashCode()) * 31) + this.temperature) * 31) + this.minThreshold.hashCode()) * 31) + this.maxThreshold.hashCode();
        }

        @Override
        public String toString() {
            return "TemperatureSensorData(voltage=" + getVoltage() + ", temperature=" + this.temperature + ", minThreshold=" + this.minThreshold + ", maxThreshold=" + this.maxThreshold + ')';
        }
    }
}
