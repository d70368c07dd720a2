package au.com.valnetor.events.battery;

import au.com.valnetor.BatteryMonitor.BatteryProperty;
import au.com.valnetor.ControllableDevice;
import au.com.valnetor.DeviceEvent;

/**
 * getType is always BATTERY_MANAGEMENT. getEventType carries the specific property that
 * DeviceEventAdapter switches on to choose the subclass cast.
 */
public class BatteryEvent<T> extends DeviceEvent<T, ControllableDevice> {
    private BatteryProperty eventType;

    /**
     * Create the event with a device and event type enum.
     * @param device The device that this event is associated with.
     * @param eventType The event type. Cannot be {@code null}
     * @param value The event value. Cannot be {@code null}
     */
    public BatteryEvent(ControllableDevice device, BatteryProperty eventType, T value) {
        super(device, DeviceEventType.BATTERY_MANAGEMENT, value);
        // These checks run after super, as Java requires, so a null value or type is rejected only
        // after the superclass constructor has run.
        if (value == null) {
            throw new NullPointerException("object cannot be null");
        }
        if (eventType == null) {
            throw new NullPointerException("Event cannot be null");
        }
        this.eventType = eventType;
    }

    /**
     * Return the battery event type, some subtypes have specialised values.
     * @return The event type (battery event type).
     */
    public BatteryProperty getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return BatteryEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getValue() + ")";
    }
}
