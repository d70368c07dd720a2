/*
 * Reports which of five power sources and loads are present, as an Event of type SOURCES_CHANGED.
 * The five flags travel as one boolean array with a fixed index order: mains, solar, battery,
 * generator, load. This order matches the constructor's argument order and the toString output.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;
import android.os.Parcelable;

public class SourcesChangedMessage extends Event {

    public static final Parcelable.Creator<SourcesChangedMessage> CREATOR = new Parcelable.Creator<SourcesChangedMessage>() {
        @Override
        public SourcesChangedMessage createFromParcel(Parcel in) {
            return new SourcesChangedMessage(in);
        }

        @Override
        public SourcesChangedMessage[] newArray(int size) {
            return new SourcesChangedMessage[size];
        }
    };

    private boolean mainsPresent;
    private boolean solarPresent;
    private boolean batteryPresent;
    private boolean generatorPresent;
    private boolean loadPresent;

    protected SourcesChangedMessage(Parcel in) {
        super(in);
        // The length 5 must match writeToParcel, because readBooleanArray throws on a length
        // mismatch. Adding a flag means changing both sides and every index.
        final boolean[] data = new boolean[5];
        in.readBooleanArray(data);
        this.mainsPresent = data[0];
        this.solarPresent = data[1];
        this.batteryPresent = data[2];
        this.generatorPresent = data[3];
        this.loadPresent = data[4];
    }

    /**
     * The arguments are positional booleans, so swapping two at a call site still compiles. Their
     * order is the same as the parcel array.
     */
    public SourcesChangedMessage(boolean mainsPresent,
                                 boolean solarPresent,
                                 boolean batteryPresent,
                                 boolean generatorPresent,
                                 boolean loadPresent) {
        super(EventType.SOURCES_CHANGED);
        this.mainsPresent = mainsPresent;
        this.solarPresent = solarPresent;
        this.batteryPresent = batteryPresent;
        this.generatorPresent = generatorPresent;
        this.loadPresent = loadPresent;
    }

    public boolean getMainsPresent() {
        return mainsPresent;
    }

    public boolean getSolarPresent() {
        return solarPresent;
    }

    public boolean getBatteryPresent() {
        return batteryPresent;
    }

    public boolean getGeneratorPresent() {
        return generatorPresent;
    }

    public boolean getLoadPresent() {
        return loadPresent;
    }

    @Override
    public String toString() {
        return SourcesChangedMessage.class.getSimpleName() + "{"
                + getType() + ","
                + mainsPresent
                + "," + solarPresent
                + "," + batteryPresent
                + "," + generatorPresent
                + "," + loadPresent
                + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass data and read back by index in the Parcel constructor. For
        // example, with only solar and battery present the array is false, true, true, false,
        // false.
        dest.writeBooleanArray(new boolean[]{
                mainsPresent,
                solarPresent,
                batteryPresent,
                generatorPresent,
                loadPresent
        });
    }
}
