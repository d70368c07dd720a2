/*
 * Maps the hub's tyre position ids to positions. getId and getIndex return the same id, and the
 * Companion turns an id or a raw byte back into a position.
 */
package au.com.valnetor.local.domain.sensor.position;

import au.com.valnetor.local.domain.sensor.model.SensorLocation;

/**
 * The six tyre positions, by the id the hub uses (0-5).
 */
public enum TyreSensorLocation implements SensorLocation {
    FRONT_LEFT(0),
    FRONT_RIGHT(1),
    MIDDLE_LEFT(2),
    MIDDLE_RIGHT(3),
    REAR_LEFT(4),
    REAR_RIGHT(5);

    public static final Companion Companion = new Companion();
    private final int id;

    TyreSensorLocation(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    @Override
    public int getIndex() {
        return this.id;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Throws IllegalArgumentException for an id outside 0-5.
         */
        public final TyreSensorLocation fromId(int id) {
            // Scans the six values linearly. The ids are unique, so the first match is the only
            // one.
            for (TyreSensorLocation location : TyreSensorLocation.values()) {
                if (location.id == id) {
                    return location;
                }
            }
            throw new IllegalArgumentException("Illegal tyre pressure sensor location id: " + id + ". Only 0-5 is valid.");
        }

        public final TyreSensorLocation fromByte(byte id) {
            // The byte is read as unsigned, so (byte) 3 gives 3 and MIDDLE_RIGHT, while (byte) -1
            // becomes 255 and throws instead of matching a negative id.
            return fromId(Byte.toUnsignedInt(id));
        }
    }
}
