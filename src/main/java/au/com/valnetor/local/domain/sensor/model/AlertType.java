/*
 * Lists the two alert conditions: minimum pressure and maximum temperature.
 */
package au.com.valnetor.local.domain.sensor.model;

public enum AlertType {
    MIN_PRESSURE,
    MAX_TEMPERATURE
}
