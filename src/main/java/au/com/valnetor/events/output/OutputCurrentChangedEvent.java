package au.com.valnetor.events.output;

import au.com.valnetor.OutputDevice;

/**
 * Event for a change of the current of an output.
 */
public class OutputCurrentChangedEvent extends OutputEvent<int[]> {

    /**
     * OutputCurrentChangedEvent constructor
     * @param device of type {@link OutputDevice}
     * @param outputIndex of type int
     * @param current of type int
     * @param total of type int
     */
    public OutputCurrentChangedEvent(OutputDevice device, int outputIndex, int current, int total) {
        // The value packs three ints by position: index 0, current 1, total 2. For example, output
        // 2 drawing 150 of 900 gives {2, 150, 900}. The getters below rely on this order.
        super(device, OutputDevice.OutputEvent.OUTPUT_CURRENT_CHANGED, new int[] { outputIndex, current, total });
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
     * Get current
     *
     * @return current {@code int}
     */
    public int getCurrent() {
        return getValue()[1];
    }

    /**
     * Get total
     *
     * @return total {@code int}
     */
    public int getTotal() {
        return getValue()[2];
    }

    @Override
    public String toString() {
        return OutputCurrentChangedEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getOutputIndex() + "," + getCurrent() + "," + getTotal() + ")";
    }
}
