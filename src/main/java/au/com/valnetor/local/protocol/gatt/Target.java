package au.com.valnetor.local.protocol.gatt;

/**
 * Signifies the target that data ought to be written to.
 */
public enum Target {
    /**
     * SensorConnection.supports reports whether each destination accepts data.
     */
    SENSOR, COMMON_APP_SETTINGS
}
