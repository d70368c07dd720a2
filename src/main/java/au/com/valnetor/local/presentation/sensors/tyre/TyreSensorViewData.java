package au.com.valnetor.local.presentation.sensors.tyre;

import au.com.valnetor.local.domain.sensor.model.AlertType;
import au.com.valnetor.local.domain.sensor.model.PressureUnit;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;
import au.com.valnetor.local.domain.text.TemperatureKt;

import java.util.Objects;

/**
 * One tyre's reading for its card: temperature in °C and pressure in kPa as the hub reported them,
 * the units to show them in, whether the reading is stale, and the limits to compare it against.
 */
public final class TyreSensorViewData {
    private final int temperature;
    private final double pressure;
    private final TemperatureUnit temperatureUnit;
    private final PressureUnit pressureUnit;
    private final boolean dataInvalid;
    private final TyreThresholds thresholds;

    public TyreSensorViewData(int temperature, double pressure, TemperatureUnit temperatureUnit, PressureUnit pressureUnit,
                              boolean dataInvalid, TyreThresholds thresholds) {
        this.temperature = temperature;
        this.pressure = pressure;
        this.temperatureUnit = temperatureUnit;
        this.pressureUnit = pressureUnit;
        this.dataInvalid = dataInvalid;
        this.thresholds = thresholds;
    }

    /**
     * The pressure in the unit shown, e.g. "220 kPa" or "32 psi"; "-" while the reading is stale.
     */
    public final String getPressureText() {
        return dataInvalid ? "-" : (pressureUnit == PressureUnit.PSI ? TemperatureKt.toPsi(pressure) : Math.round(pressure)) + " " + pressureUnit.getSymbol();
    }

    public final String getTemperatureText() {
        return dataInvalid ? "-" : TemperatureKt.formatTemperature(temperature, temperatureUnit);
    }

    /**
     * Below the minimum pressure limit (both in kPa); a stale reading raises no alert.
     */
    public final boolean isPressureLow() {
        return !dataInvalid && pressure < thresholds.getMinimumPressure(pressureUnit);
    }

    /**
     * Above the maximum temperature limit (both in °C); a stale reading raises no alert.
     */
    public final boolean isTemperatureHigh() {
        return !dataInvalid && temperature > thresholds.getThreshold(AlertType.MAX_TEMPERATURE, thresholds.getMaximumThresholdTyreTemperature());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TyreSensorViewData)) {
            return false;
        }
        TyreSensorViewData data = (TyreSensorViewData) other;
        return temperature == data.temperature && Double.compare(pressure, data.pressure) == 0
                && temperatureUnit == data.temperatureUnit && pressureUnit == data.pressureUnit
                && dataInvalid == data.dataInvalid && Objects.equals(thresholds, data.thresholds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(temperature, pressure, temperatureUnit, pressureUnit, dataInvalid, thresholds);
    }

    @Override
    public String toString() {
        return "TyreSensorViewData(temperature=" + temperature + ", pressure=" + pressure + ", temperatureUnit=" + temperatureUnit
                + ", pressureUnit=" + pressureUnit + ", dataInvalid=" + dataInvalid + ", thresholds=" + thresholds + ")";
    }
}
