/*
 * Carries four flags under the ISOLATION_CHANGED tag, fixed at construction in final fields.
 */
package au.com.valnetor.controlhub.message;

/**
 * The battery device's output condition channels 1 to 4, tagged ISOLATION_CHANGED.
 */
public class ChannelStateEvent extends Event {
    private final boolean channel1;
    private final boolean channel2;
    private final boolean channel3;
    private final boolean channel4;

    public ChannelStateEvent(boolean channel1, boolean channel2, boolean channel3, boolean channel4) {
        super(EventType.ISOLATION_CHANGED);
        this.channel1 = channel1;
        this.channel2 = channel2;
        this.channel3 = channel3;
        this.channel4 = channel4;
    }

    /**
     * The getters return the channels in constructor order: getState gives channel1, getIndex
     * channel2, getPrimaryValue channel3 and getSecondaryValue channel4.
     */
    public boolean getState() {
        return channel1;
    }

    public boolean getIndex() {
        return channel2;
    }

    public boolean getPrimaryValue() {
        return channel3;
    }

    public boolean getSecondaryValue() {
        return channel4;
    }
}
