package au.com.valnetor.events.source;

import au.com.valnetor.BatterySourceDevice;
import au.com.valnetor.BatterySourceDevice.SourceProperty;
import au.com.valnetor.BatterySourceDevice.SourceType;

/**
 * Availability or usage of an external source. See {@link SourceProperty} for details of the property (event type) this is flagged with. Holds the
 * source type and two flags.
 */
public class SourceStatusEvent extends SourceEvent<int[]> {

    public SourceStatusEvent(BatterySourceDevice device, SourceProperty eventType, SourceType sourceType, boolean active, boolean available) {
        // Stored as the source type ordinal followed by active and available as 1 or 0. A null
        // sourceType throws NullPointerException here, before any superclass check.
        super(device, eventType, new int[] { sourceType.ordinal(), active ? 1 : 0, available ? 1 : 0 });
    }

    /**
     * Get the source type
     * @return The source type
     */
    public SourceType getSourceKind() {
        // Turns the stored ordinal back into the constant; for example, 0 returns the first
        // SourceType constant.
        return SourceType.values()[getValue()[0]];
    }

    /**
     * Whether source is active or not. This varies based on the event type.
     * @return If source is active
     */
    public boolean isActive() {
        // Any nonzero entry counts as true, though the constructor only ever stores 1 or 0.
        return getValue()[1] != 0;
    }

    /**
     * Is the source available
     * @return Source available or not.
     */
    public boolean isAvailable() {
        return getValue()[2] != 0;
    }

    @Override
    public String toString() {
        return SourceStatusEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getSourceKind() + "," + isActive() + "," + isAvailable()
                + ")";
    }
}
