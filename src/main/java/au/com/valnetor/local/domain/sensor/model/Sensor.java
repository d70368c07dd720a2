/*
 * Models a reading from one of three sensor kinds (tyre, propane and temperature) as an immutable
 * value. Each value holds a location, its data, an expiry date and a flag saying whether that date
 * had passed. Each subclass keeps its own narrower-typed fields and also passes the same values up
 * to the Sensor constructor, which records them under the matching SensorKind. Constructors that
 * take an int derive the expiry through SensorCompanion.computeInvalidDate, counting 25 minutes
 * forward from now less that many seconds. The flag never refreshes on its own; updateInvalidState
 * rebuilds the sensor through its copy$default so the flag matches the clock at the moment of the
 * call.
 */
package au.com.valnetor.local.domain.sensor.model;

import au.com.valnetor.local.domain.sensor.model.SensorData.PropaneSensorData;
import au.com.valnetor.local.domain.sensor.model.SensorData.TemperatureSensorData;
import au.com.valnetor.local.domain.sensor.model.SensorData.TireSensorData;
import au.com.valnetor.local.domain.sensor.position.TyreSensorLocation;
import au.com.valnetor.local.domain.sensor.propane.PropaneSensorLocation;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

public abstract class Sensor {
    /**
     * Single shared instance that the nested subclasses reach as Companion when they compute an
     * expiry date.
     */
    public static final SensorCompanion Companion = new SensorCompanion(null);
    /**
     * Set to TYRE, PROPANE or TEMPERATURE by the subclass that calls the constructor, and read by
     * getType; the other getters are overridden to read the subclass's own fields instead.
     */
    private final SensorKind type;
    private final SensorLocation location;
    private final SensorData data;
    /**
     * Moment after which the data counts as stale; it is compared with new Date() when an int
     * constructor runs and again in updateInvalidState.
     */
    private final Date sensorDataInvalidDate;
    /**
     * Snapshot of whether the invalid date had passed when this object was built; it does not
     * change as time moves on.
     */
    private final boolean isDataInvalid;

    /**
     * Its constructor is private, so Companion is the only instance and the expiry computation
     * lives there.
     */
    public static final class SensorCompanion {
        private SensorCompanion() {
        }

        public /* synthetic */ SensorCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /* Data expires 25 minutes from now, less the given number of seconds. */
        private final Date computeInvalidDate(int i) {
            // Calendar.getInstance starts from the current time in the default zone, so the result
            // depends on when it runs. Example: i = 60 gives now plus 24 minutes, i = 1500 gives
            // about now, and i = 1600 gives 100 seconds in the past.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 25);
            // A negative i pushes the date beyond 25 minutes ahead.
            calendar.add(Calendar.SECOND, -i);
            Date time = calendar.getTime();
            Intrinsics.checkNotNullExpressionValue(time, "calendar.time");
            return time;
        }

        /**
         * Static bridge through which the subclass constructors reach the private
         * computeInvalidDate.
         */
        public static final /* synthetic */ Date access$computeInvalidDate(SensorCompanion sensorCompanion, int i) {
            return sensorCompanion.computeInvalidDate(i);
        }
    }

    /**
     * Private, so only classes nested in Sensor can extend it. Subclasses call the public overload
     * below with a trailing null marker, and that overload just forwards here.
     */
    private Sensor(SensorKind sensorKind, SensorLocation sensorLocation, SensorData sensorData, Date date, boolean z) {
        this.type = sensorKind;
        this.location = sensorLocation;
        this.data = sensorData;
        this.sensorDataInvalidDate = date;
        this.isDataInvalid = z;
    }

    public /* synthetic */ Sensor(SensorKind sensorKind, SensorLocation sensorLocation, SensorData sensorData, Date date, boolean z, DefaultConstructorMarker marker) {
        this(sensorKind, sensorLocation, sensorData, date, z);
    }

    public final SensorKind getType() {
        return this.type;
    }

    /**
     * Each subclass overrides this with a narrower return type; the value it returns is the same
     * object the constructor received.
     */
    public SensorLocation getLocation() {
        return this.location;
    }

    public SensorData getData() {
        return this.data;
    }

    public Date getSensorDataInvalidDate() {
        return this.sensorDataInvalidDate;
    }

    public boolean isDataInvalid() {
        return this.isDataInvalid;
    }

    /* Returns a copy whose invalid flag reflects whether the invalid date has passed. */
    public final Sensor updateInvalidState() {
        // Example: an invalid date of 10:25 checked at 10:26 gives true, and checked at 10:24
        // gives false.
        boolean after = new Date().after(getSensorDataInvalidDate());
        Sensor sensor;
        if (this instanceof TyreSensor) {
            // Mask 7 sets bits 1, 2 and 4, so location, data and invalid date come from this
            // sensor. Bit 8 is clear, so the flag becomes the freshly computed after.
            sensor = TyreSensor.copy$default((TyreSensor) this, null, null, null, after, 7, null);
        } else if (this instanceof PropaneSensor) {
            sensor = PropaneSensor.copy$default((PropaneSensor) this, null, null, null, after, 7, null);
        } else {
            // Reached only by a Sensor subclass other than the three handled above; the private
            // constructor limits subclasses to classes nested in Sensor.
            if (!(this instanceof TemperatureSensor)) {
                throw new NoWhenBranchMatchedException();
            }
            // Mask 23 is 16 + 4 + 2 + 1, which keeps location, data, date and macAddress and
            // leaves bit 8 clear so that after becomes the flag.
            sensor = TemperatureSensor.copy$default((TemperatureSensor) this, null, null, null, after, null, 23, null);
        }
        return sensor;
    }

    /**
     * Tyre sensor whose location is a TyreSensorLocation and whose data is TireSensorData; equals,
     * hashCode and toString cover all four fields.
     */
    public static final class TyreSensor extends Sensor {
        /**
         * These fields hold the same values passed to Sensor, typed narrower, and the overridden
         * getters read these.
         */
        private final TyreSensorLocation location;
        private final TireSensorData data;
        private final boolean isDataInvalid;
        private final Date sensorDataInvalidDate;

        public TyreSensor(TyreSensorLocation tyreSensorLocation, TireSensorData tireSensorData, int i) {
            // The expiry is computed once for the stored date and again for the flag, so the flag
            // is set only when i exceeds about 1500 seconds. Example: i = 1600 stores a date 100
            // seconds ago with the flag true; i = 30 stores a date 24.5 minutes ahead with the
            // flag false.
            this(tyreSensorLocation, tireSensorData, SensorCompanion.access$computeInvalidDate(Companion, i), new Date().after(SensorCompanion.access$computeInvalidDate(Companion, i)));
        }

        /**
         * Each bit set in mask i takes that value from tyreSensor instead of the argument: 1
         * location, 2 data, 4 invalid date, 8 flag; obj is not read. Example: mask 7 replaces only
         * the flag.
         */
        public static TyreSensor copy$default(TyreSensor tyreSensor, TyreSensorLocation tyreSensorLocation, TireSensorData tireSensorData, Date date, boolean z, int i, Object obj) {
            if ((i & 1) != 0) {
                tyreSensorLocation = tyreSensor.getLocation();
            }
            if ((i & 2) != 0) {
                tireSensorData = tyreSensor.getData();
            }
            if ((i & 4) != 0) {
                date = tyreSensor.getSensorDataInvalidDate();
            }
            if ((i & 8) != 0) {
                z = tyreSensor.isDataInvalid();
            }
            return tyreSensor.copy(tyreSensorLocation, tireSensorData, date, z);
        }

        /**
         * Throws on a null location, data or date before building a new TyreSensor; the flag is a
         * primitive and needs no check.
         */
        public final TyreSensor copy(TyreSensorLocation tyreSensorLocation, TireSensorData tireSensorData, Date date, boolean z) {
            Intrinsics.checkNotNullParameter(tyreSensorLocation, "location");
            Intrinsics.checkNotNullParameter(tireSensorData, "data");
            Intrinsics.checkNotNullParameter(date, "sensorDataInvalidDate");
            return new TyreSensor(tyreSensorLocation, tireSensorData, date, z);
        }

        @Override
        public Date getSensorDataInvalidDate() {
            return this.sensorDataInvalidDate;
        }

        @Override
        public boolean isDataInvalid() {
            return this.isDataInvalid;
        }

        public TyreSensorLocation getLocation() {
            return this.location;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TyreSensor)) {
                return false;
            }
            TyreSensor tyreSensor = (TyreSensor) obj;
            // Locations are compared by reference with !=, not with equals.
            if (getLocation() != tyreSensor.getLocation()) {
                return false;
            }
            // Intrinsics.areEqual is a null-tolerant equals, so data and dates are compared by
            // value.
            if (!Intrinsics.areEqual(getData(), tyreSensor.getData())) {
                return false;
            }
            if (!Intrinsics.areEqual(getSensorDataInvalidDate(), tyreSensor.getSensorDataInvalidDate())) {
                return false;
            }
            return isDataInvalid() == tyreSensor.isDataInvalid();
        }

        public TireSensorData getData() {
            return this.data;
        }

        @Override
        public int hashCode() {
            // Location, data and date are folded with the usual multiplier 31, and the flag then
            // adds 1 when true and 0 when false. Equal sensors get equal hashes because the same
            // four fields feed both equals and this method.
            int hashCode = ((((getLocation().hashCode() * 31) + getData().hashCode()) * 31) + getSensorDataInvalidDate().hashCode()) * 31;
            boolean isDataInvalid = isDataInvalid();
            int i = 1;
            if (!isDataInvalid) {
                i = isDataInvalid ? 1 : 0;
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            return "TyreSensor(location=" + getLocation() + ", data=" + getData() + ", sensorDataInvalidDate=" + getSensorDataInvalidDate() + ", isDataInvalid=" + isDataInvalid() + ')';
        }

        /**
         * Hands the values to Sensor under SensorKind.TYRE first, then null-checks them and stores
         * its own typed references.
         */
        public TyreSensor(TyreSensorLocation tyreSensorLocation, TireSensorData tireSensorData, Date date, boolean z) {
            super(SensorKind.TYRE, tyreSensorLocation, tireSensorData, date, z, null);
            Intrinsics.checkNotNullParameter(tyreSensorLocation, "location");
            Intrinsics.checkNotNullParameter(tireSensorData, "data");
            Intrinsics.checkNotNullParameter(date, "sensorDataInvalidDate");
            this.location = tyreSensorLocation;
            this.data = tireSensorData;
            this.sensorDataInvalidDate = date;
            this.isDataInvalid = z;
        }
    }

    /**
     * Propane counterpart of TyreSensor: same four fields, same copy mask bits, same equality and
     * hashing, under SensorKind.PROPANE.
     */
    public static final class PropaneSensor extends Sensor {

        private final PropaneSensorLocation location;
        private final PropaneSensorData data;
        private final boolean isDataInvalid;
        private final Date sensorDataInvalidDate;

        public PropaneSensor(PropaneSensorLocation propaneSensorLocation, PropaneSensorData propaneSensorData, int i) {
            // Same expiry rule as the tyre constructor: the flag is set only when i exceeds about
            // 1500 seconds.
            this(propaneSensorLocation, propaneSensorData, SensorCompanion.access$computeInvalidDate(Companion, i), new Date().after(SensorCompanion.access$computeInvalidDate(Companion, i)));
        }

        /**
         * Mask bits as in TyreSensor: 1 location, 2 data, 4 date, 8 flag taken from propaneSensor;
         * obj is not read.
         */
        public static PropaneSensor copy$default(PropaneSensor propaneSensor, PropaneSensorLocation propaneSensorLocation, PropaneSensorData propaneSensorData, Date date, boolean z, int i, Object obj) {
            if ((i & 1) != 0) {
                propaneSensorLocation = propaneSensor.getLocation();
            }
            if ((i & 2) != 0) {
                propaneSensorData = propaneSensor.getData();
            }
            if ((i & 4) != 0) {
                date = propaneSensor.getSensorDataInvalidDate();
            }
            if ((i & 8) != 0) {
                z = propaneSensor.isDataInvalid();
            }
            return propaneSensor.copy(propaneSensorLocation, propaneSensorData, date, z);
        }

        /**
         * Throws on a null location, data or date; the flag passes through as given.
         */
        public final PropaneSensor copy(PropaneSensorLocation location, PropaneSensorData data, Date date, boolean z) {
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(date, "sensorDataInvalidDate");
            return new PropaneSensor(location, data, date, z);
        }

        @Override
        public boolean isDataInvalid() {
            return this.isDataInvalid;
        }

        public PropaneSensorLocation getLocation() {
            return this.location;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PropaneSensor)) {
                return false;
            }
            PropaneSensor propaneSensor = (PropaneSensor) obj;
            // Locations are compared by reference, as in TyreSensor.
            if (getLocation() != propaneSensor.getLocation()) {
                return false;
            }
            if (!Intrinsics.areEqual(getData(), propaneSensor.getData())) {
                return false;
            }
            if (!Intrinsics.areEqual(getSensorDataInvalidDate(), propaneSensor.getSensorDataInvalidDate())) {
                return false;
            }
            return isDataInvalid() == propaneSensor.isDataInvalid();
        }

        public PropaneSensorData getData() {
            return this.data;
        }

        @Override
        public int hashCode() {
            // Same hash chain as TyreSensor, with the flag adding 1 or 0 at the end.
            int hashCode = ((((getLocation().hashCode() * 31) + getData().hashCode()) * 31) + getSensorDataInvalidDate().hashCode()) * 31;
            boolean isDataInvalid = isDataInvalid();
            int i = 1;
            if (!isDataInvalid) {
                i = isDataInvalid ? 1 : 0;
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            return "PropaneSensor(location=" + getLocation() + ", data=" + getData() + ", sensorDataInvalidDate=" + getSensorDataInvalidDate() + ", isDataInvalid=" + isDataInvalid() + ')';
        }

        @Override
        public Date getSensorDataInvalidDate() {
            return this.sensorDataInvalidDate;
        }

        /**
         * Reports SensorKind.PROPANE to Sensor, then null-checks and stores its own typed
         * references.
         */
        public PropaneSensor(PropaneSensorLocation location, PropaneSensorData propaneSensorData, Date date, boolean z) {
            super(SensorKind.PROPANE, location, propaneSensorData, date, z, null);
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(propaneSensorData, "data");
            Intrinsics.checkNotNullParameter(date, "sensorDataInvalidDate");
            this.location = location;
            this.data = propaneSensorData;
            this.sensorDataInvalidDate = date;
            this.isDataInvalid = z;
        }
    }

    /**
     * Temperature sensor that adds a non-null macAddress to the four common fields; macAddress
     * takes part in copy, equality, hashing and toString.
     */
    public static final class TemperatureSensor extends Sensor {

        private final TemperatureSensorLocation location;
        private final TemperatureSensorData data;
        private final Date sensorDataInvalidDate;
        private final boolean isDataInvalid;
        private final String macAddress;

        public TemperatureSensor(TemperatureSensorLocation temperatureSensorLocation, TemperatureSensorData temperatureSensorData, int i, String str) {
            // Same expiry rule as the other int constructors; str becomes macAddress and must not
            // be null.
            this(temperatureSensorLocation, temperatureSensorData, SensorCompanion.access$computeInvalidDate(Companion, i), new Date().after(SensorCompanion.access$computeInvalidDate(Companion, i)), str);
        }

        /**
         * Mask bits as in the other sensors, plus 16 for macAddress; updateInvalidState passes 23
         * to keep everything except the flag.
         */
        public static TemperatureSensor copy$default(TemperatureSensor temperatureSensor, TemperatureSensorLocation temperatureSensorLocation, TemperatureSensorData temperatureSensorData, Date date, boolean z, String str, int i, Object obj) {
            if ((i & 1) != 0) {
                temperatureSensorLocation = temperatureSensor.getLocation();
            }
            if ((i & 2) != 0) {
                temperatureSensorData = temperatureSensor.getData();
            }
            if ((i & 4) != 0) {
                date = temperatureSensor.getSensorDataInvalidDate();
            }
            if ((i & 8) != 0) {
                z = temperatureSensor.isDataInvalid();
            }
            if ((i & 16) != 0) {
                str = temperatureSensor.macAddress;
            }
            return temperatureSensor.copy(temperatureSensorLocation, temperatureSensorData, date, z, str);
        }

        /**
         * Unlike the other copy methods, this one also throws on a null macAddress.
         */
        public final TemperatureSensor copy(TemperatureSensorLocation location, TemperatureSensorData data, Date date, boolean z, String macAddress) {
            Intrinsics.checkNotNullParameter(location, "location");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(date, "sensorDataInvalidDate");
            Intrinsics.checkNotNullParameter(macAddress, "macAddress");
            return new TemperatureSensor(location, data, date, z, macAddress);
        }

        @Override
        public boolean isDataInvalid() {
            return this.isDataInvalid;
        }

        public TemperatureSensorLocation getLocation() {
            return this.location;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TemperatureSensor)) {
                return false;
            }
            TemperatureSensor temperatureSensor = (TemperatureSensor) obj;
            // Locations are compared by reference, as in the other sensors.
            if (getLocation() != temperatureSensor.getLocation()) {
                return false;
            }
            if (!Intrinsics.areEqual(getData(), temperatureSensor.getData())) {
                return false;
            }
            if (!Intrinsics.areEqual(getSensorDataInvalidDate(), temperatureSensor.getSensorDataInvalidDate())) {
                return false;
            }
            if (isDataInvalid() != temperatureSensor.isDataInvalid()) {
                return false;
            }
            // macAddress is compared last, by value.
            return Intrinsics.areEqual((Object) this.macAddress, (Object) temperatureSensor.macAddress);
        }

        public TemperatureSensorData getData() {
            return this.data;
        }

        public final String getMacAddress() {
            return this.macAddress;
        }

        @Override
        public int hashCode() {
            // Location, data and date are folded as in the other sensors; the if below leaves
            // isDataInvalid unchanged, so the flag still adds 1 or 0 before the final multiply by
            // 31 and the macAddress hash.
            int hashCode = ((((getLocation().hashCode() * 31) + getData().hashCode()) * 31) + getSensorDataInvalidDate().hashCode()) * 31;
            boolean isDataInvalid = isDataInvalid();
            if (isDataInvalid) {
                isDataInvalid = true;
            }
            return ((hashCode + (isDataInvalid ? 1 : 0)) * 31) + this.macAddress.hashCode();
        }

        @Override
        public String toString() {
            return "TemperatureSensor(location=" + getLocation() + ", data=" + getData() + ", sensorDataInvalidDate=" + getSensorDataInvalidDate() + ", isDataInvalid=" + isDataInvalid() + ", macAddress=" + this.macAddress + ')';
        }

        @Override
        public Date getSensorDataInvalidDate() {
            return this.sensorDataInvalidDate;
        }

        /**
         * Reports SensorKind.TEMPERATURE to Sensor, then null-checks all four reference arguments
         * and stores them.
         */
        public TemperatureSensor(TemperatureSensorLocation temperatureSensorLocation, TemperatureSensorData temperatureSensorData, Date date, boolean z, String str) {
            super(SensorKind.TEMPERATURE, temperatureSensorLocation, temperatureSensorData, date, z, null);
            Intrinsics.checkNotNullParameter(temperatureSensorLocation, "location");
            Intrinsics.checkNotNullParameter(temperatureSensorData, "data");
            Intrinsics.checkNotNullParameter(date, "sensorDataInvalidDate");
            Intrinsics.checkNotNullParameter(str, "macAddress");
            this.location = temperatureSensorLocation;
            this.data = temperatureSensorData;
            this.sensorDataInvalidDate = date;
            this.isDataInvalid = z;
            this.macAddress = str;
        }
    }
}
