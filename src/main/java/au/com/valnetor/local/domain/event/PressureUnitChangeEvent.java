/*
 * Immutable event carrying a non-null PressureUnit, with equality, hashing and toString derived
 * from that unit.
 */
package au.com.valnetor.local.domain.event;

import au.com.valnetor.local.domain.sensor.model.PressureUnit;

import kotlin.jvm.internal.Intrinsics;

public final class PressureUnitChangeEvent implements Event<PressureUnit> {
    private final PressureUnit value;

    /**
     * A null unit throws here, so getValue and hashCode never see null.
     */
    public PressureUnitChangeEvent(PressureUnit value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }

    public PressureUnit getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof PressureUnitChangeEvent))
            return false;
        PressureUnitChangeEvent pressureUnitChangeEvent = (PressureUnitChangeEvent) other;
        // Compares units with ==, so equal events must hold the same PressureUnit instance.
        return (getValue() == pressureUnitChangeEvent.getValue());
    }

    @Override
    public int hashCode() {
        return getValue().hashCode();
    }

    @Override
    public String toString() {
        return "PressureUnitChangeEvent(value=" + getValue() + ")";
    }
}
