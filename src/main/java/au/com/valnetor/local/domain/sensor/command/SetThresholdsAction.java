/*
 * Holds a command's two limits as an immutable value with value-based equality. Two actions with
 * the same pressure and temperature compare equal and hash alike.
 */
package au.com.valnetor.local.domain.sensor.command;

import au.com.valnetor.local.domain.command.Command;

/**
 * Writes the TPMS limits to the hub: the minimum tyre pressure in kPa first, then the maximum tyre
 * temperature in °C.
 */
public final class SetThresholdsAction implements Command {
    private final double firstValue;
    private final double secondValue;

    public SetThresholdsAction(double minPressureKpa, double maxTemperatureCelsius) {
        this.firstValue = minPressureKpa;
        this.secondValue = maxTemperatureCelsius;
    }

    /**
     * Returns the minimum tyre pressure in kPa, the first constructor argument. getSecondValue
     * returns the maximum temperature in °C.
     */
    public final double getFirstValue() {
        return this.firstValue;
    }

    public final double getSecondValue() {
        return this.secondValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SetThresholdsAction)) {
            return false;
        }
        SetThresholdsAction action = (SetThresholdsAction) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equal actions always share a hash.
        return Double.compare(this.firstValue, action.firstValue) == 0 && Double.compare(this.secondValue, action.secondValue) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.firstValue) * 31 + Double.hashCode(this.secondValue);
    }

    @Override
    public String toString() {
        return "SetThresholdsAction(firstValue=" + this.firstValue + ", secondValue=" + this.secondValue + ")";
    }
}
