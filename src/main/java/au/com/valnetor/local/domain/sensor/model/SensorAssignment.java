/*
 * Models what occupies a sensor slot as a closed set of four cases: a fitted sensor, a location
 * being paired, nothing, or an unknown state. kind() is the one place that turns any case into a
 * SensorKind. It dispatches on the concrete subclass and, for a fitted sensor, on the sensor's own
 * subtype. Assigned and Pairing are value types compared by their single field, while Unassigned
 * and Unknown are singletons reached through INSTANCE.
 */
package au.com.valnetor.local.domain.sensor.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public abstract class SensorAssignment {

    /**
     * Only the nested subclasses can construct this type; they reach the private constructor
     * through the marker overload by passing null.
     */
    private SensorAssignment() {
    }

    public SensorAssignment(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Returns null for Unassigned and Unknown, and for a Pairing whose location type fromLocation
     * does not recognise; an Assigned sensor of any other subtype throws
     * NoWhenBranchMatchedException instead.
     */
    public final SensorKind kind() {
        SensorKind fromLocation = null;
        if (this instanceof Assigned) {
            Sensor sensor = ((Assigned) this).getSensor();
            if (sensor instanceof Sensor.TyreSensor) {
                return SensorKind.TYRE;
            }
            if (sensor instanceof Sensor.PropaneSensor) {
                return SensorKind.PROPANE;
            }
            if (sensor instanceof Sensor.TemperatureSensor) {
                return SensorKind.TEMPERATURE;
            }
            throw new NoWhenBranchMatchedException();
        } else if (this instanceof Pairing) {
            // A Pairing has no sensor yet, so the kind is inferred from the type of location being
            // paired, e.g. a PropaneSensorLocation gives PROPANE.
            fromLocation = SensorKind.Companion.fromLocation(((Pairing) this).getPairingSensorLocation());
        }
        return fromLocation;
    }

    public static final class Assigned extends SensorAssignment {
        private final Sensor sensor;

        public Assigned(Sensor sensor) {
            super(null);
            Intrinsics.checkNotNullParameter(sensor, "sensor");
            this.sensor = sensor;
        }

        /**
         * Builds a new Assigned holding the given sensor; sensor is the only field, so nothing
         * else carries over.
         */
        public final Assigned copy(Sensor sensor) {
            Intrinsics.checkNotNullParameter(sensor, "sensor");
            return new Assigned(sensor);
        }

        public final Sensor getSensor() {
            return this.sensor;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Assigned)) {
                return false;
            }
            Assigned assigned = (Assigned) obj;
            // areEqual tolerates null, though the constructor already rejects a null sensor.
            return Intrinsics.areEqual(this.sensor, assigned.sensor);
        }

        @Override // java.lang.Object
        public int hashCode() {
            return this.sensor.hashCode();
        }

        @Override // java.lang.Object
        public String toString() {
            return "Assigned(sensor=" + this.sensor + ")";
        }
    }

    public static final class Pairing extends SensorAssignment {
        private final SensorLocation pairingSensorLocation;

        public Pairing(SensorLocation sensorLocation) {
            super(null);
            Intrinsics.checkNotNullParameter(sensorLocation, "pairingSensorLocation");
            this.pairingSensorLocation = sensorLocation;
        }

        public final SensorLocation getPairingSensorLocation() {
            return this.pairingSensorLocation;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Pairing)) {
                return false;
            }
            Pairing pairing = (Pairing) obj;
            return Intrinsics.areEqual(this.pairingSensorLocation, pairing.pairingSensorLocation);
        }

        @Override // java.lang.Object
        public int hashCode() {
            return this.pairingSensorLocation.hashCode();
        }

        @Override // java.lang.Object
        public String toString() {
            return "Pairing(pairingSensorLocation=" + this.pairingSensorLocation + ")";
        }
    }

    public static final class Unassigned extends SensorAssignment {
        /**
         * There is no equals override, so comparisons rely on this being the only instance, which
         * the private constructor guarantees.
         */
        public static final Unassigned INSTANCE = new Unassigned();

        private Unassigned() {
            super(null);
        }
    }

    public static final class Unknown extends SensorAssignment {
        public static final Unknown INSTANCE = new Unknown();

        private Unknown() {
            super(null);
        }
    }
}
