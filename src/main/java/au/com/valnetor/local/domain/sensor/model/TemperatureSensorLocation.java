/*
 * Names the four temperature sensor positions, each with a numeric code exposed as its
 * SensorLocation index. Companion.fromCode reverses that mapping by scanning values() for a
 * matching index, and toString gives the humanized constant name for display.
 */
package au.com.valnetor.local.domain.sensor.model;

import au.com.valnetor.local.domain.text.TextFormattingKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TemperatureSensorLocation implements SensorLocation {
    /**
     * Codes run 0 to 3 in declaration order, so each code equals its ordinal, though fromCode
     * matches on the code and not the ordinal.
     */
    FRIDGE(0),
    FREEZER(1),
    TEMP_1(2),
    TEMP_2(3);
    
    public static final Companion Companion = new Companion(null);
    private final int code;

    private TemperatureSensorLocation(int i) {
        this.code = i;
    }

    @Override // au.com.valnetor.local.domain.sensor.model.SensorLocation
    public int getIndex() {
        return this.code;
    }

    @Override // java.lang.Enum, java.lang.Object
    public String toString() {
        return TextFormattingKt.humanize(name());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TemperatureSensorLocation fromCode(int i) {
            TemperatureSensorLocation[] values = TemperatureSensorLocation.values();
            int length = values.length;
            int index = 0;
            TemperatureSensorLocation temperatureSensorLocation;
            while (true) {
                if (index >= length) {
                    temperatureSensorLocation = null;
                    break;
                }
                temperatureSensorLocation = values[index];
                if (temperatureSensorLocation.getIndex() == i) {
                    break;
                }
                index++;
            }
            if (temperatureSensorLocation != null) {
                return temperatureSensorLocation;
            }
            // Any code with no matching constant, such as 4 or -1, throws rather than returning
            // null.
            throw new IllegalArgumentException("Illegal temperature sensor location id: " + i + '.');
        }
    }
}
