/*
 * Immutable event carrying a non-null TemperatureUnit, with equality, hashing and toString derived
 * from that unit.
 */
package au.com.valnetor.local.domain.event;

import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;

import kotlin.jvm.internal.Intrinsics;

public final class TemperatureScaleChangeEvent implements Event<TemperatureUnit> {
    private final TemperatureUnit value;

    /**
     * A null unit throws here, so getValue and hashCode can rely on a non-null value.
     */
    public TemperatureScaleChangeEvent(TemperatureUnit value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }

    public TemperatureUnit getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof TemperatureScaleChangeEvent))
            return false;
        TemperatureScaleChangeEvent temperatureScaleChangeEvent = (TemperatureScaleChangeEvent) other;
        // Compares units with ==, so equal events must hold the same TemperatureUnit instance.
        return (getValue() == temperatureScaleChangeEvent.getValue());
    }

    @Override
    public int hashCode() {
        return getValue().hashCode();
    }

    @Override
    public String toString() {
        return "TemperatureScaleChangeEvent(value=" + getValue() + ")";
    }
}
