/*
 * Carries an error code, a text and an optional Throwable as a parcelable Event. Both public
 * constructors tag it REQUEST_HARDWARE_REVISION_VERSION.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorMessage extends Event {

    public static final Parcelable.Creator<ErrorMessage> CREATOR = new Parcelable.Creator<ErrorMessage>() {
        @Override
        public ErrorMessage createFromParcel(Parcel in) {
            return new ErrorMessage(in);
        }

        @Override
        public ErrorMessage[] newArray(int size) {
            return new ErrorMessage[size];
        }
    };

    private final int code;
    private final String message;
    private final Throwable cause;

    public ErrorMessage(int code, String message) {
        super(EventType.REQUEST_HARDWARE_REVISION_VERSION);
        this.code = code;
        this.message = message;
        this.cause = null;
    }

    protected ErrorMessage(Parcel in) {
        super(in);
        code = in.readInt();
        message = in.readString();
        // The read order of code, message and cause must match writeToParcel. The cause comes back
        // as a deserialized copy, or null when none was set.
        cause = (Throwable) in.readSerializable();
    }

    public ErrorMessage(String message, Throwable cause) {
        super(EventType.REQUEST_HARDWARE_REVISION_VERSION);
        // -1 marks an error built from a Throwable rather than from a numeric code.
        this.code = -1;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(code);
        dest.writeString(message);
        // Throwable is Serializable, so the cause can travel whole, including a null cause from
        // the code-and-message constructor.
        dest.writeSerializable(cause);
    }
}
