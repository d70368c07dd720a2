package au.com.valnetor.local.protocol.parse;

import au.com.valnetor.local.domain.sensor.response.CommonAppSettingsResponse;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;
import au.com.valnetor.local.protocol.ByteConversionsKt;
import au.com.valnetor.local.protocol.IllegalPayloadSizeException;

/**
 * Parses the sensor characteristic payload.
 */
public final class SensorPayloadParser {
    /**
     * Given the byte payload holding sensor data, parses this into a [CommonAppSettingsResponse].
     *
     * Throws [IllegalPayloadSizeException] if the payload is too short.
     */
    public static final CommonAppSettingsResponse parseSensorPayload(byte[] payload) {
        // Four bytes are read below
        if (payload.length < 4) {
            // Built with bit 2 set, so the message reads "Illegal payload size: N".
            Integer valueOf = payload.length;
            // sneakyThrow throws the exception itself. The outer throw never runs and only
            // satisfies control flow.
            throw sneakyThrow(new IllegalPayloadSizeException(valueOf, null, 2, null));
        }

        byte b = payload[0];
        byte b2 = payload[1];
        // Bytes 0 and 1 are an unsigned little-endian value from 0 to 65535, halved below.
        // Example: 0x10, 0x00 gives 16, which becomes 8.0.
        double combineBytes = ByteConversionsKt.combineBytes(b, b2);
        double d = 2;
        Double.isNaN(combineBytes);
        Double.isNaN(d);

        byte b3 = payload[2];
        byte b4 = payload[3];
        // Bytes 2 and 3 are divided by 256. Example: 0x00, 0x01 gives 256, which becomes 1.0.
        // Bytes after index 3 are ignored.
        double combineBytes2 = ByteConversionsKt.combineBytes(b3, b4);
        double d2 = 256;
        Double.isNaN(combineBytes2);
        Double.isNaN(d2);
        TyreThresholds threshold = TyreThresholds.Companion
                .getThreshold(combineBytes / d, combineBytes2 / d2);
        return new CommonAppSettingsResponse(threshold);
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so checked exceptions propagate undeclared.
        throw (T) thrown;
    }
}
