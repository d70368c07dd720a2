/*
 * Gives a sensor's position as an integer index through getIndex.
 */
package au.com.valnetor.local.domain.sensor.model;

public interface SensorLocation {
    int getIndex();
}
