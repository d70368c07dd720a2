package au.com.valnetor.events.output;

import au.com.valnetor.OutputDevice;
import au.com.valnetor.util.IntPair;

/**
 * Event for a change of the total output current.
 */
public class OutputTotalCurrentChangedEvent extends OutputEvent<IntPair> {

    public OutputTotalCurrentChangedEvent(OutputDevice device, int currentA, int currentB) {
        // Current A goes into first and B into second. A new pair is always passed, so the base
        // null check on the value never fires here.
        super(device, OutputDevice.OutputEvent.OUTPUT_TOTAL_CURRENT_CHANGED, new IntPair(currentA, currentB));
    }

    /**
     * Get output total current A
     *
     * @return total current A {@code int}
     */
    public int getCurrentA() {
        return getValue().first;
    }

    /**
     * Get output total current B
     *
     * @return total current B {@code int}
     */
    public int getCurrentB() {
        return getValue().second;
    }

    @Override
    public String toString() {
        return OutputTotalCurrentChangedEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getCurrentA() + "," + getCurrentB() + ")";
    }

}
