/*
 * Abstract checked exception base that keeps its own copies of message and cause and returns them
 * from the overridden getters.
 */
package au.com.valnetor.local.domain.errors;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DomainException extends Exception {
    private final String message;
    private final Throwable cause;

    public DomainException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        this.cause = cause;
    }

    /**
     * Bit 1 of i nulls the message and bit 2 nulls the cause; for example, i = 3 passes null for
     * both.
     */
    public DomainException(String message, Throwable cause, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : message,
                (i & 2) != 0 ? null : cause);
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
