/*
 * Kotlin function object that turns one byte into two uppercase hex digits. bytesToHex passes the
 * shared INSTANCE to joinToString as the per-element transform, with no separator between
 * elements.
 */
package au.com.valnetor.local.protocol;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

final class ByteToHex extends Lambda<CharSequence> implements Function1<Byte, CharSequence> {
    static final ByteToHex INSTANCE = new ByteToHex();

    ByteToHex() {
        super(1);
    }

    /**
     * Formats a byte as a two-digit uppercase hex string.
     */
    public final CharSequence invoke(byte b) {
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        Object[] objArr = {b};
        // A negative byte is formatted as unsigned, so -1 gives "FF" and 10 gives "0A".
        String format = String.format("%02X", Arrays.copyOf(objArr, objArr.length));
        return format;
    }

    @Override
    public CharSequence invoke(Byte value) {
        // Unboxes the Byte and delegates to the primitive overload.
        return invoke(((Number) value).byteValue());
    }
}
