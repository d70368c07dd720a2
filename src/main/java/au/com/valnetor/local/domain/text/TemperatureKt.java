/*
 * Stateless numeric helpers for temperature, pressure and raw bytes. formatTemperature builds on
 * the others: it takes a Celsius integer and, for the Fahrenheit scale, converts it with
 * toFahrenheit and rounds it before appending a unit suffix character.
 */
package au.com.valnetor.local.domain.text;

import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;

public final class TemperatureKt {
    public static final double toCelsius(final double $this$celsius) {
        // Example: 212 gives (5/9)*180 = 100, and 32 gives 0.
        return (5.0 / 9.0) * ($this$celsius - 32);
    }

    public static final double toFahrenheit(final double $this$fahrenheit) {
        // Example: 100 gives 212; the float overload below does the same in float precision.
        return 1.8 * $this$fahrenheit + 32;
    }

    public static final float toFahrenheit(final float $this$fahrenheit) {
        return 1.8f * $this$fahrenheit + 32;
    }

    public static final int roundToTen(double $this$roundToTen) {
        // roundToInt rounds halves toward positive infinity: 47 → 4.7 → 5 → 50, 45 → 50, and -45 →
        // -4.5 → -4 → -40.
        int fraction = kotlin.math.MathKt.roundToInt($this$roundToTen / 10);
        return fraction * 10;
    }

    public static final int toPsi(double $this$psi) {
        double P = 0.1450377377;
        // Example: 100 × 0.1450377377 = 14.50… rounds to 15.
        return kotlin.math.MathKt.roundToInt($this$psi * P);
    }

    public static final int bytesToInt(final byte... bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");

        if (bytes.length <= 4) {
            if (bytes.length == 0) {
                return 0;
            }

            if (bytes.length == 1) {
                // A single byte is returned sign-extended, so 0xFF gives -1 rather than 255.
                return bytes[0];
            }

            // Arrays.copyOf pads to four bytes with trailing zeros, and the reversal moves them to
            // the front before ByteBuffer's big-endian read. The given bytes are therefore read
            // little-endian, so {0x01, 0x02} gives 0x0201.
            byte[] paddedBytes = Arrays.copyOf(bytes, 4);
            Intrinsics.checkNotNullExpressionValue(paddedBytes, "java.util.Arrays.copyOf(this, newSize)");
            Collection<Byte> prePaddedBytes = (Collection<Byte>) kotlin.collections.ArraysKt.reversed(paddedBytes);
            return ByteBuffer.wrap(CollectionsKt.toByteArray(prePaddedBytes)).getInt();
        }

        // More than four bytes can't fit in an int, so they are rejected rather than truncated.
        throw new IllegalArgumentException("You specified more than four bytes to turn into an integer!");
    }

    public static final String formatTemperature(final Integer $this$formatTemperature,
                                                 final TemperatureUnit temperatureScale) {
        char endChar;
        Intrinsics.checkNotNullParameter(temperatureScale, "temperatureScale");

        StringBuilder sb;
        // A null reading shows as "-" whatever the scale.
        if ($this$formatTemperature != null) {
            int temp = $this$formatTemperature;

            switch (temperatureScale) {
                case CELSIUS:
                    sb = new StringBuilder();
                    endChar = 0x2103;
                    sb.append(temp);
                    sb.append(endChar);
                    break;
                case FAHRENHEIT:
                    sb = new StringBuilder();
                    endChar = 0x2109;
                    // Example: 20 converts to 68.0 and prints as 68 followed by the suffix
                    // character.
                    sb.append(kotlin.math.MathKt.roundToInt(toFahrenheit(temp)));
                    sb.append(endChar);
                    break;
                default:
                    // Any TemperatureUnit value other than these two throws here instead of
                    // returning text.
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            return "-";
        }

        return sb.toString();
    }
}
