package au.com.valnetor.local.presentation.settings.sensorsettings.tyre;

import au.com.valnetor.local.domain.sensor.model.Sensor;

import e.f.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Predicate for replaceWhere. It matches any entry whose MAC address equals that of the sensor
 * being replaced.
 */
final class SensorSlotMatcher extends Lambda implements b_2 {
    final Sensor.TemperatureSensor $sensor;

    SensorSlotMatcher(Sensor.TemperatureSensor temperatureSensor) {
        super(1);
        this.$sensor = temperatureSensor;
    }

    @Override
    public Object a(Object o) {
        return invoke((Sensor.TemperatureSensor) o);
    }

    public final boolean invoke(Sensor.TemperatureSensor temperatureSensor) {
        Intrinsics.checkNotNullParameter(temperatureSensor, "it");
        return Intrinsics.areEqual((Object) temperatureSensor.getMacAddress(), (Object) this.$sensor.getMacAddress());
    }
}
