/*
 * Names the two propane sensor positions, each with a numeric code used as its SensorLocation
 * index and a display label returned by toString. Companion2.fromCode maps a code back to its
 * constant with a linear scan over values(), and the instance is exposed under the field name
 * Companion.
 */
package au.com.valnetor.local.domain.sensor.propane;

import au.com.valnetor.local.domain.sensor.model.SensorLocation;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PropaneSensorLocation implements SensorLocation {
    /**
     * Codes 0 and 1 match the ordinals, and the labels are fixed strings, not derived from the
     * constant names.
     */
    FIRST(0, "Gas 1"),
    SECOND(1, "Gas 2");
    
    public static final Companion2 Companion = new Companion2(null);
    private final int code;
    private final String label;

    private PropaneSensorLocation(int i, String str) {
        this.code = i;
        this.label = str;
    }

    @Override // au.com.valnetor.local.domain.sensor.model.SensorLocation
    public int getIndex() {
        return this.code;
    }

    @Override // java.lang.Enum, java.lang.Object
    public String toString() {
        return this.label;
    }

    public static final class Companion2 {
        private Companion2() {
        }

        public Companion2(DefaultConstructorMarker marker) {
            this();
        }

        public final PropaneSensorLocation fromCode(int i) {
            PropaneSensorLocation[] values = PropaneSensorLocation.values();
            int length = values.length;
            int index = 0;
            PropaneSensorLocation propaneSensorLocation;
            while (true) {
                if (index >= length) {
                    propaneSensorLocation = null;
                    break;
                }
                propaneSensorLocation = values[index];
                if (propaneSensorLocation.getIndex() == i) {
                    break;
                }
                index++;
            }
            // A code with no match, such as 2, throws IllegalArgumentException instead of
            // returning null.
            if (propaneSensorLocation != null) {
                return propaneSensorLocation;
            }
            throw new IllegalArgumentException("Illegal tyre pressure sensor location id: " + i + ". Only 0-5 is valid.");
        }
    }
}
