package au.com.valnetor.local.domain.sensor.model;

import kotlin.jvm.internal.Intrinsics;

public final class LowVoltageKt {
    /* Null when the voltage is unknown, otherwise whether it is below 2.2. */
    public static final <T extends SensorData.Voltage> Boolean isLowVoltage(T t) {
        Intrinsics.checkNotNullParameter(t, "<this>");
        Double voltage = t.getVoltage();
        if (voltage == null) {
            return null;
        }
        // Only values strictly below 2.2 count as low, so exactly 2.2 reports false.
        return Boolean.valueOf(voltage.doubleValue() < 2.2d);
    }
}
