package au.com.valnetor.events.temperature;

import au.com.valnetor.DeviceEvent;
import au.com.valnetor.TempDevice;

/**
 * Generic class for all temperature sensor events
 *
 * @param <T> type of the event value.
 */
public class TemperatureSensorEvent<T> extends DeviceEvent<T, TempDevice> {

    /**
     * Never null once construction completes, because the constructor throws first.
     */
    private TempDevice.TempEvent sensorType;

    /**
     * TemperatureSensorEvent constructor
     * @param device of type {@link TempDevice}
     * @param sensorType of type {@link TempDevice.TempEvent}
     * @param value of type T
     */
    public TemperatureSensorEvent(TempDevice device, TempDevice.TempEvent sensorType, T value) {
        // Every event in this hierarchy carries the TEMPERATURE_SENSORS category. The null checks
        // can only follow this call.
        super(device, DeviceEvent.DeviceEventType.TEMPERATURE_SENSORS, value);

        // When both arguments are null, the value message wins because it is checked first.
        if (value == null) {
            throw new NullPointerException("Value cannot be null");
        }
        if (sensorType == null) {
            throw new NullPointerException("Event type cannot be null");
        }
        this.sensorType = sensorType;
    }

    public TempDevice.TempEvent getSensorType() {
        return this.sensorType;
    }

    @Override
    public String toString() {
        return TemperatureSensorEvent.class.getSimpleName() + "(" + getDevice() + "," + getSensorType() + "," + getValue() + ")";
    }

}
