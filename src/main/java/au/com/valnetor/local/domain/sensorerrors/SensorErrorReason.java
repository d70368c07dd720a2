/*
 * Enumerates sensor failure reasons, each tied to a distinct integer code from 251 to 255.
 */
package au.com.valnetor.local.domain.sensorerrors;

public enum SensorErrorReason {
    MULTIPLE_SENSORS_DETECTED(251),
    INVALID_PARAMETERS(252),
    ALREADY_PAIRING(253),
    TIME_OUT(254),
    SLOT_IN_USE(255),
    ;

    private final int code;

    SensorErrorReason(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
