/*
 * Describes one temperature sensor row for TemperatureSensorAdapter. It holds the values passed in
 * and derives the button alpha and enabled state once at construction. Equality is delegated to
 * CoreTemperatureSensorData. hashCode also mixes in alpha and isEnabled, but both are computed
 * only from isDisabled and isUnpairing, so items that compare equal still hash equal.
 */
package au.com.valnetor.local.presentation.sensors.temperature;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.sensor.model.TemperatureSensorLocation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TemperatureSensorItem {
    private final TemperatureSensorLocation temperatureSensorLocation;
    private final String temperature;
    private final boolean isUnpairing;
    private final boolean showWarning;
    private final boolean isDisabled;
    /**
     * Must be non-null, because the adapter's click handler calls it.
     */
    private Function0<Unit> unpairListener;
    private final float alpha;
    private final boolean isEnabled;

    public TemperatureSensorItem(TemperatureSensorLocation temperatureSensorLocation, String temperature,
            boolean isUnpairing, boolean showWarning, boolean isDisabled, Function0<Unit> unpairListener) {
        this.temperatureSensorLocation = temperatureSensorLocation;
        this.temperature = temperature;
        this.isUnpairing = isUnpairing;
        this.showWarning = showWarning;
        this.isDisabled = isDisabled;
        this.unpairListener = unpairListener;
        // Disabled items fade the unpair button to half opacity.
        alpha = isDisabled ? 0.5F : 1.0F;
        // Enabled only while unpairing and not disabled; unpairing=true with disabled=true gives
        // false.
        isEnabled = this.isUnpairing && !this.isDisabled;
    }

    public final TemperatureSensorLocation getTemperatureSensorLocation() {
        return temperatureSensorLocation;
    }

    public final String getTemperature() {
        return temperature;
    }

    public final boolean isUnpairing() {
        return isUnpairing;
    }

    public final boolean getShowWarning() {
        return showWarning;
    }

    public final boolean isDisabled() {
        return isDisabled;
    }

    // Only the core sensor data is compared; the listener and warning flag are ignored, and
    // hashCode leaves the listener out too.
    @Override
    public boolean equals(Object o) {
        // Builds two core snapshots on each call. A null argument fails instanceof and returns
        // false.
        return !(o instanceof TemperatureSensorItem) ? false
                : new CoreTemperatureSensorData(this).equals(new CoreTemperatureSensorData((TemperatureSensorItem) o));
    }

    public final Function0<Unit> getUnpairListener() {
        return unpairListener;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public int hashCode() {
        // Location must be non-null. Leaves out showWarning and the listener, matching what equals
        // ignores.
        int result = temperatureSensorLocation.hashCode() * 31;
        result = (result + (temperature == null ? 0 : temperature.hashCode())) * 31 + Boolean.hashCode(isUnpairing);
        result = result * 31 + Boolean.hashCode(isDisabled);
        result = result * 31 + Float.floatToIntBits(alpha);
        return result * 31 + Boolean.hashCode(isEnabled);
    }

    public final int getTemperatureColor() {
        // Returns a colour resource id, not a colour value; the adapter resolves it with
        // ContextCompat.getColor.
        return showWarning ? R.color.light_orange : R.color.title_text_color;
    }

    @Override
    public String toString() {
        // Unlike equals, the text includes showWarning and the listener.
        return "TemperatureSensorItem(temperatureSensorLocation=" + temperatureSensorLocation + ", temperature="
                + temperature + ", isUnpairing=" + isUnpairing + ", showWarning=" + showWarning + ", isDisabled="
                + isDisabled + ", unpairListener=" + unpairListener + ")";
    }
}
