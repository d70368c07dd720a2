/*
 * Builds a ChannelMessage tagged OUTPUT_CURRENT_CHANGED from an output index, state and current.
 * It reads them back under output-specific names: getOutputIndex from getChannel, getState from
 * getMode and getCurrent from getLevel.
 */
package au.com.valnetor.controlhub.message;

import au.com.valnetor.OutputDevice.OutputState;

/**
 * An output's state and current, tagged OUTPUT_CURRENT_CHANGED.
 */
public class OutputCurrentMessage extends ChannelMessage {

    public OutputCurrentMessage(int outputIndex, OutputState state, int current) {
        super(EventType.OUTPUT_CURRENT_CHANGED, outputIndex, state, current);
    }

    public int getOutputIndex() {
        return getChannel();
    }

    public OutputState getState() {
        return getMode();
    }

    public int getCurrent() {
        return getLevel();
    }
}
