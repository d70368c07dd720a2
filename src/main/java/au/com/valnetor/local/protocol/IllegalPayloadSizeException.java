/*
 * Domain error that carries the offending payload size together with a message. Equality, hashing
 * and the text form are all built from those two values, and getMessage always reports the stored
 * message.
 */
package au.com.valnetor.local.protocol;

import au.com.valnetor.local.domain.errors.DomainException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The exception for when a payload is of an improper or unexpected size.
 */
public final class IllegalPayloadSizeException extends DomainException {

    private final Integer payloadSize;

    private final String message2;

    public IllegalPayloadSizeException(Integer payloadSize,
            String message2) {
        super(message2, null, 2, null);
        this.payloadSize = payloadSize;

        this.message2 = message2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof IllegalPayloadSizeException)) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so a null size or message does not throw.
        if (!Intrinsics.areEqual(this.payloadSize, ((IllegalPayloadSizeException) obj).payloadSize)) {
            return false;
        } else if (!Intrinsics.areEqual(this.getMessage(), ((IllegalPayloadSizeException) obj).getMessage())) {
            return false;
        }
        return true;
    }

    @Override
    public String getMessage() {
        // Returns the field kept here rather than relying on DomainException's own message
        // handling.
        return message2;
    }

    @Override
    public int hashCode() {
        int result = 0;
        if (this.payloadSize != null) {
            result = this.payloadSize.hashCode();
        } else {
            result = 0;
        }
        // For example, payloadSize 3 with a null message gives 3 * 31 + 0 = 93.
        return ((result * 31)
                + ((getMessage() != null) ? getMessage().hashCode() : 0));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IllegalPayloadSizeException(payloadSize=");
        sb.append(this.payloadSize);
        sb.append(", message=");
        sb.append(this.getMessage());
        sb.append(')');
        return sb.toString();
    }

    /**
     * When bit 2 of i is set, str is ignored and the message is built from the size. Size 3 gives
     * "Illegal payload size: 3", and a null size gives "Illegal payload size: null".
     * SensorPayloadParser calls it with i = 2.
     */
    public IllegalPayloadSizeException(Integer payloadSize,
                                       String str, int i,
                                       DefaultConstructorMarker defaultConstructorMarker) {
        this(payloadSize,
                ((i & 2) != 0) ? Intrinsics.stringPlus("Illegal payload size: ", payloadSize)
                        : str);
    }
}
