package au.com.valnetor.local.domain.sensor.threshold;

import au.com.valnetor.local.domain.ValidationResult;
import au.com.valnetor.local.domain.sensor.model.AlertType;
import au.com.valnetor.local.domain.sensor.model.PressureUnit;
import au.com.valnetor.local.domain.text.TemperatureKt;

/**
 * The hub's TPMS limits: minimum tyre pressure in kPa and maximum tyre temperature in °C. Each is
 * Empty until the hub reports it, and Invalid when the reported value is out of range.
 */
public final class TyreThresholds {
    public static final Companion Companion = new Companion();

    /** Used while a limit is not valid. */
    private static final double DEFAULT_MIN_PRESSURE_KPA = 220.632;
    private static final double DEFAULT_MAX_TEMPERATURE_CELSIUS = 68.333;

    private final ValidationResult<Double> minimumThresholdTyrePressure;
    private final ValidationResult<Double> maximumThresholdTyreTemperature;

    public TyreThresholds(ValidationResult<Double> minimumThresholdTyrePressure, ValidationResult<Double> maximumThresholdTyreTemperature) {
        this.minimumThresholdTyrePressure = minimumThresholdTyrePressure;
        this.maximumThresholdTyreTemperature = maximumThresholdTyreTemperature;
    }

    public final ValidationResult<Double> getMinimumThresholdTyrePressure() {
        return this.minimumThresholdTyrePressure;
    }

    public final ValidationResult<Double> getMaximumThresholdTyreTemperature() {
        return this.maximumThresholdTyreTemperature;
    }

    /**
     * The valid value of the given limit, or the default of its alert type.
     */
    public final double getThreshold(AlertType alertType, ValidationResult<Double> threshold) {
        if (threshold instanceof ValidationResult.Valid) {
            return ((ValidationResult.Valid<Double>) threshold).getValidValue();
        }
        return alertType == AlertType.MIN_PRESSURE ? DEFAULT_MIN_PRESSURE_KPA : DEFAULT_MAX_TEMPERATURE_CELSIUS;
    }

    /**
     * The minimum pressure in kPa, whatever unit is shown; callers convert it for display.
     */
    public final double getMinimumPressure(PressureUnit pressureUnit) {
        return getThreshold(AlertType.MIN_PRESSURE, this.minimumThresholdTyrePressure);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TyreThresholds)) {
            return false;
        }
        TyreThresholds thresholds = (TyreThresholds) other;
        return this.minimumThresholdTyrePressure.equals(thresholds.minimumThresholdTyrePressure)
                && this.maximumThresholdTyreTemperature.equals(thresholds.maximumThresholdTyreTemperature);
    }

    @Override
    public int hashCode() {
        return this.minimumThresholdTyrePressure.hashCode() * 31 + this.maximumThresholdTyreTemperature.hashCode();
    }

    @Override
    public String toString() {
        return "TyreThresholds(minimumThresholdTyrePressure=" + this.minimumThresholdTyrePressure
                + ", maximumThresholdTyreTemperature=" + this.maximumThresholdTyreTemperature + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The thresholds before the hub has reported any: both limits Empty.
         */
        public final TyreThresholds getMinimumThresholdTyrePressure() {
            return new TyreThresholds(ValidationResult.Empty.EMPTY, ValidationResult.Empty.EMPTY);
        }

        /**
         * Sorts reported values into Valid or Invalid: 100–620 kPa and 32–93 °C are valid, and so is
         * what the settings screen sets in psi and °F (14–90 psi as toPsi rounds, up to 200 °F).
         */
        public final TyreThresholds getThreshold(double minPressureKpa, double maxTemperatureCelsius) {
            ValidationResult<Double> pressure = minPressureKpa >= 13.5 / 0.1450377377 && minPressureKpa <= 90.5 / 0.1450377377
                    ? new ValidationResult.Valid<>(minPressureKpa) : new ValidationResult.Invalid<>(minPressureKpa);
            ValidationResult<Double> temperature = maxTemperatureCelsius >= 32 && maxTemperatureCelsius <= TemperatureKt.toCelsius(200) + 0.01
                    ? new ValidationResult.Valid<>(maxTemperatureCelsius) : new ValidationResult.Invalid<>(maxTemperatureCelsius);
            return new TyreThresholds(pressure, temperature);
        }
    }
}
