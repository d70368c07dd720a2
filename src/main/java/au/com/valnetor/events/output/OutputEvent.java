package au.com.valnetor.events.output;

import au.com.valnetor.DeviceEvent;
import au.com.valnetor.OutputDevice;

/**
 * Generic class for all output events
 *
 * @param <T> type of the event value.
 */
public class OutputEvent<T> extends DeviceEvent<T, OutputDevice> {

    /**
     * Sub-kind of output event. It is set once in the constructor and is never null after the
     * constructor returns.
     */
    private OutputDevice.OutputEvent eventType;

    /**
     * Output event constructor
     * @param device of type {@link OutputDevice}
     * @param eventType of type {@link OutputDevice.OutputEvent}
     * @param value of type T
     */
    public OutputEvent(OutputDevice device, OutputDevice.OutputEvent eventType, T value) {
        // Java requires the super call first, so the null checks below run only after the base
        // constructor has received the value.
        super(device, DeviceEvent.DeviceEventType.OUTPUT_MANAGEMENT, value);

        if (value == null) {
            throw new NullPointerException("Value cannot be null");
        }
        if (eventType == null) {
            throw new NullPointerException("Event type cannot be null");
        }
        this.eventType = eventType;
    }

    public OutputDevice.OutputEvent getEventType() {
        return this.eventType;
    }

    @Override
    public String toString() {
        return OutputEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getValue() + ")";
    }

}
