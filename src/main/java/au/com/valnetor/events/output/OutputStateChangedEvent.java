package au.com.valnetor.events.output;

import au.com.valnetor.OutputDevice;

/**
 * Event for a change of the state of an output.
 */
public class OutputStateChangedEvent extends OutputEvent<int[]> {

    /**
     * OutputStateChangedEvent constructor
     * @param device of type {@link OutputDevice}
     * @param outputIndex of type int
     * @param on of type boolean
     * @param enabled of type boolean
     */
    public OutputStateChangedEvent(OutputDevice device, int outputIndex, boolean on, boolean enabled) {
        // Booleans are stored as 1 or 0 at positions 1 and 2, after the index. For example, output
        // 3 with on=true and enabled=false gives {3, 1, 0}.
        super(device, OutputDevice.OutputEvent.OUTPUT_STATE_CHANGED, new int[] { outputIndex, on ? 1 : 0, enabled ? 1 : 0 });
    }

    /**
     * Get output index
     *
     * @return output index {@code int}
     */
    public int getOutputIndex() {
        return getValue()[0];
    }

    /**
     * Check if is on
     *
     * @return on {@code boolean}
     */
    public boolean isOn() {
        // Any nonzero entry reads as true, not only 1.
        return getValue()[1] == 0 ? false : true;
    }

    /**
     * Check if is enabled
     *
     * @return enabled {@code boolean}
     */
    public boolean isEnabled() {
        return getValue()[2] == 0 ? false : true;
    }

    @Override
    public String toString() {
        return OutputStateChangedEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getOutputIndex() + "," + isOn() + "," + isEnabled() + ")";
    }
}
