package au.com.valnetor.events.temperature;

import au.com.valnetor.TempDevice;

/**
 * Event for a change of a temperature sensor.
 */
public class TemperatureChangedEvent extends TemperatureSensorEvent<int[]> {

    public TemperatureChangedEvent(TempDevice device, int sensorIndex, int temperature, int limit) {
        // Positions are sensor index 0, temperature 1, limit 2. For example, sensor 0 reading 35
        // against a limit of 60 gives {0, 35, 60}.
        super(device, TempDevice.TempEvent.TEMP_CHANGED, new int[] { sensorIndex, temperature, limit });
    }

    /**
     * Get sensor index
     *
     * @return sensor index {@code int}
     */
    public int getSensorIndex() {
        return getValue()[0];
    }

    /**
     * Get temperature
     *
     * @return temperature {@code int}
     */
    public int getTemperature() {
        return getValue()[1];
    }

    /**
     * Get limit
     *
     * @return limit {@code int}
     */
    public int getLimit() {
        return getValue()[2];
    }

    @Override
    public String toString() {
        // Unlike the base class, this omits the sensor type and prints the runtime class name.
        return this.getClass().getSimpleName() + "(" + getDevice() + "," + getSensorIndex() + "," + getTemperature() + "," + getLimit() + ")";
    }

}
