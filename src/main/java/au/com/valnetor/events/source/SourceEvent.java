/*
 * Wraps a non-null value for an external-source device together with a non-null source property
 * that subtypes use to mark which reading they carry. The top-level type is always
 * EXTERNAL_SOURCE.
 */
package au.com.valnetor.events.source;

import au.com.valnetor.BatterySourceDevice;
import au.com.valnetor.BatterySourceDevice.SourceProperty;
import au.com.valnetor.DeviceEvent;

public class SourceEvent<T> extends DeviceEvent<T, BatterySourceDevice> {
    private SourceProperty eventType;

    public SourceEvent(BatterySourceDevice device, SourceProperty eventType, T value) {
        // The super call runs before the null checks, so a null argument is rejected only after
        // the parent constructor has run.
        super(device, DeviceEventType.EXTERNAL_SOURCE, value);
        if (value == null) {
            throw new NullPointerException("Value cannot be null");
        }
        if (eventType == null) {
            throw new NullPointerException("Event type cannot be null");
        }
        this.eventType = eventType;
    }

    /**
     * The type of event, this will be a variant of SOURCE_ events
     * @return The source event type
     */
    public SourceProperty getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return SourceEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getValue() + ")";
    }
}
