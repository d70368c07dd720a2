/*
 * Carries one output channel's number, OutputState and level as a parcelable Event whose type the
 * caller chooses. The Parcel constructor reads the fields in the same order writeToParcel writes
 * them, after the superclass data.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.valnetor.OutputDevice.OutputState;

public class ChannelMessage extends Event {

    public static final Parcelable.Creator<ChannelMessage> CREATOR = new Parcelable.Creator<ChannelMessage>() {
        @Override
        public ChannelMessage createFromParcel(Parcel in) {
            return new ChannelMessage(in);
        }

        @Override
        public ChannelMessage[] newArray(int size) {
            return new ChannelMessage[size];
        }
    };

    private int channel;
    private OutputState mode;
    private int level;

    protected ChannelMessage(Parcel in) {
        super(in);
        channel = in.readInt();
        // The state travels as its ordinal, so reordering the OutputState constants changes what a
        // parceled value means. An ordinal outside the current constants throws
        // ArrayIndexOutOfBoundsException.
        mode = OutputState.values()[in.readInt()];
        level = in.readInt();
    }

    public ChannelMessage(EventType type, int channel, OutputState mode, int level) {
        super(type);
        this.channel = channel;
        this.mode = mode;
        this.level = level;
    }

    public int getChannel() {
        return channel;
    }

    public OutputState getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return ChannelMessage.class.getSimpleName() + "{"
                + getType() + ","
                + channel + ","
                + mode + ","
                + level
                + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(channel);
        // mode must be non-null here, because ordinal() is called on it.
        dest.writeInt(mode.ordinal());
        dest.writeInt(level);
    }
}
