/*
 * Builds the label for a sensor's minimum-threshold counter. If the minimum is an exact
 * temperature, the label is the rounded step value, a space and the current scale symbol.
 * Otherwise it is "Off". For example, a step of 10 with the symbol "°F" gives "10 °F".
 */
package au.com.valnetor.local.presentation.settings.sensorsettings.tyre;

import au.com.valnetor.local.domain.sensor.model.SensorData;
import au.com.valnetor.local.domain.sensor.model.Temperature;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MinValueLabel extends Lambda implements Function0 {
    final SensorData.TemperatureSensorData $sensorData;
    final int $step;
    final SensorSettingsViewModel this$0;

    MinValueLabel(SensorData.TemperatureSensorData temperatureSensorData, int step, SensorSettingsViewModel sensorSettingsViewModel) {
        super(0);
        this.$sensorData = temperatureSensorData;
        this.$step = step;
        this.this$0 = sensorSettingsViewModel;
    }

    /**
     * Only the threshold type is checked here; the number shown is the value rounded by the view
     * model when it built this label.
     */
    public final String invoke() {
        if (this.$sensorData.getMinThreshold() instanceof Temperature.ExactTemperature) {
            return this.$step + " " + this.this$0.getTemperatureScale().getSymbol();
        }
        return "Off";
    }
}
