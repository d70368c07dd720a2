package au.com.valnetor.events.source;

import au.com.valnetor.BatterySourceDevice;
import au.com.valnetor.BatterySourceDevice.SourceProperty;
import au.com.valnetor.BatterySourceDevice.SourceType;

/**
 * Current or voltage of an external source, provided as the source type and two integers whose exact meaning varies based on the event type.
 */
public class SourceValueEvent extends SourceEvent<int[]> {

    /**
     * @param device
     * @param eventType The event type, defines the event this is used. Maps to {@link SourceProperty}.
     * @param sourceType The source type.
     * @param value2 The first value. Exact meaning differs based on the event type.
     * @param extraValue The second value. Exact meaning differs based on the event type.
     */
    public SourceValueEvent(BatterySourceDevice device, SourceProperty eventType, SourceType sourceType, int value2, int extraValue) {
        // Stored as the source type ordinal, value2, then extraValue, with no range checks. A null
        // sourceType throws NullPointerException here, before the superclass check.
        super(device, eventType, new int[] { sourceType.ordinal(), value2, extraValue });
    }

    /**
     * Get the source type
     * @return The source type
     */
    public SourceType getSourceKind() {
        // Turns the stored ordinal back into its constant; for example, 2 returns the third
        // SourceType constant.
        return SourceType.values()[getValue()[0]];
    }

    /**
     * The first value, this differs based on the event you're receiving.
     * @return The first value
     */
    public int getValue2() {
        // Index 1 holds the first caller value, despite the 2 in the name; index 0 is the source
        // type.
        return getValue()[1];
    }

    /**
     * The second value, this differs based on the event you're receiving.
     * @return The second value
     */
    public int getExtraValue() {
        return getValue()[2];
    }

    @Override
    public String toString() {
        return SourceValueEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getSourceKind() + "," + getValue2() + "," + getExtraValue()
                + ")";
    }
}
