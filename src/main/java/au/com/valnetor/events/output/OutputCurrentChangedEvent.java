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
     * @param oldCurrent of type int
     * @param current of type int
     */
    public OutputCurrentChangedEvent(OutputDevice device, int outputIndex, int oldCurrent, int current) {
        // The value packs three ints by position: index 0, old current 1, new current 2. For
        // example, output 2 going from 150 to 300 gives {2, 150, 300}. The getters rely on this order.
        super(device, OutputDevice.OutputEvent.OUTPUT_CURRENT_CHANGED, new int[] { outputIndex, oldCurrent, current });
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
        return getValue()[2];
    }

    /**
     * Get the previous current
     *
     * @return previous current {@code int}
     */
    public int getOldCurrent() {
        return getValue()[1];
    }

    @Override
    public String toString() {
        return OutputCurrentChangedEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getOutputIndex() + "," + getOldCurrent() + "," + getCurrent() + ")";
    }
}
