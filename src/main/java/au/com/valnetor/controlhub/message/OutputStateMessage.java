/*
 * Builds a ChannelMessage tagged OUTPUT_STATE_CHANGED from an output index, state and current. The
 * getters read these back through getChannel and getMode.
 */
package au.com.valnetor.controlhub.message;

import au.com.valnetor.OutputDevice.OutputState;

/**
 * An output's state and current, tagged OUTPUT_STATE_CHANGED.
 */
public class OutputStateMessage extends ChannelMessage {

    public OutputStateMessage(int outputIndex, OutputState state, int current) {
        super(EventType.OUTPUT_STATE_CHANGED, outputIndex, state, current);
    }

    public int getOutputIndex() {
        return getChannel();
    }

    public OutputState getState() {
        return getMode();
    }

    /**
     * Returns the value passed as current to the constructor.
     */
    public int getStatus() {
        return getLevel();
    }
}
