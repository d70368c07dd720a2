package au.com.valnetor.events.temperature;

import au.com.valnetor.TempDevice;

/**
 * Event for a change of a temperature sensor.
 */
public class TemperatureChangedEvent extends TemperatureSensorEvent<int[]> {

    public TemperatureChangedEvent(TempDevice device, int sensorIndex, int oldTemperature, int temperature) {
        // Positions are sensor index 0, old temperature 1, new temperature 2. For example, sensor 0
        // going from 35 to 36 gives {0, 35, 36}.
        super(device, TempDevice.TempEvent.TEMP_CHANGED, new int[] { sensorIndex, oldTemperature, temperature });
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
        return getValue()[2];
    }

    /**
     * Get the previous temperature
     *
     * @return previous temperature {@code int}
     */
    public int getOldTemperature() {
        return getValue()[1];
    }

    @Override
    public String toString() {
        // Unlike the base class, this omits the sensor type and prints the runtime class name.
        return this.getClass().getSimpleName() + "(" + getDevice() + "," + getSensorIndex() + "," + getOldTemperature() + "," + getTemperature() + ")";
    }

}
