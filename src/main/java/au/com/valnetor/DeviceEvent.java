package au.com.valnetor;

/**
 * A device event is an object that represents an event that occurred on a device.
 * All events are sourced from the device that generated them.
 *
 * @param <T> The type of value associateed with this event
 */
public class DeviceEvent<T, D extends Device> {

    public enum DeviceEventType {
        BATTERY_MANAGEMENT,			/* Battery input related event */
        EXTERNAL_SOURCE,			/* Source control related event (MPPT/Charger) */
        OUTPUT_MANAGEMENT,			/* Output related event */
        TANK_SENSORS,				/* Tank sensor related event */
        TEMPERATURE_SENSORS,		/* Temperature sensor related event */
        DEVICE_CHANGED,				/* Device properties successfully changed */
        GENERIC,					/* Generic event which could be handled by any device */
    }

    private DeviceEventType type;
    private D device;
    private T value;

    /**
     * Create a new device event
     * @param device The device object this event is derived from
     * @param type The type of device event this is
     * @param value The device event value
     */
    public DeviceEvent(D device, DeviceEventType type, T value) {
        // Only device is required; type and value may be null, and toString then prints "null" for
        // them.
        if (device == null) {
            throw new NullPointerException("Device cannot be null");
        }
        this.device = device;
        this.type = type;
        this.value = value;
    }

    /**
     * Get the event type
     * @return the event type
     */
    public DeviceEventType getType() {
        return type;
    }

    /**
     * Get the payload for this event.
     * @return The value for this event
     */
    public T getValue() {
        return value;
    }

    /**
     * Get the device responsible for generating this event
     * @return The device which generated this event
     */
    public D getDevice() {
        return device;
    }

    /**
     * Get a text representation of this event
     * @return a text representation of this event
     */
    @Override
    public String toString() {
        // Uses device.toString, so for an AbstractDevice the text embeds its type, serial and
        // versions.
        return "DeviceEvent(" + device + "," + type + "," + value + ')';
    }
}
