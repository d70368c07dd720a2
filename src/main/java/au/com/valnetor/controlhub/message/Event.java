/*
 * Base for the message events: holds the event type and writes it to a parcel as its integer code.
 * Each subclass then appends its own fields after the code, in a matching read order.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;
import android.os.Parcelable;

public class Event implements Parcelable {

    private EventType type;

    protected Event(Parcel in) {
        // An unrecognised code becomes DEFAULT rather than null.
        type = EventType.fromCode(in.readInt());
    }

    public Event(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Event{" +
                "event=" + type +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing needs a non-null type, since the type's code is read here.
        dest.writeInt(type.getCode());
    }
}
