/*
 * A one-argument predicate that is true when a sensor's MAC address equals the MAC address of the
 * sensor it was built with. replaceSensorSlot passes it to replaceWhere to pick which entries the
 * edited sensor replaces.
 */
package au.com.valnetor.local.presentation.settings.sensorsettings.tyre;

import au.com.valnetor.local.domain.sensor.model.Sensor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SensorSlotMatcher extends Lambda implements Function1 {
    final Sensor.TemperatureSensor $sensor;

    SensorSlotMatcher(Sensor.TemperatureSensor temperatureSensor) {
        super(1);
        this.$sensor = temperatureSensor;
    }

    @Override
    public Object invoke(Object o) {
        // This bridges Function1's untyped invoke to the typed overload below. A
        // non-TemperatureSensor argument makes the cast throw.
        return invoke((Sensor.TemperatureSensor) o);
    }

    public final boolean invoke(Sensor.TemperatureSensor temperatureSensor) {
        // A null element throws at this point, before any comparison.
        Intrinsics.checkNotNullParameter(temperatureSensor, "it");
        // areEqual treats two null MAC addresses as equal, so sensors without an address would all
        // match one another.
        return Intrinsics.areEqual((Object) temperatureSensor.getMacAddress(), (Object) this.$sensor.getMacAddress());
    }
}
