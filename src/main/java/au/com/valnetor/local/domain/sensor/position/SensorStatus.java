package au.com.valnetor.local.domain.sensor.position;

/**
 * The status byte a tyre sensor reports. Only 0 is known (normal); any other code is kept as
 * UNKNOWN.
 */
public enum SensorStatus {
    NORMAL(0),
    UNKNOWN(-1);

    public static final Companion Companion = new Companion();
    private final int code;

    SensorStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        public final SensorStatus fromCode(int code) {
            for (SensorStatus status : SensorStatus.values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }
}
