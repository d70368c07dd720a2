/*
 * Holds the four fields of a temperature sensor row that decide equality: location, temperature
 * text, unpairing flag and disabled flag. TemperatureSensorItem.equals wraps both sides in this
 * class, so the listener, warning flag and derived alpha/enabled values never affect whether two
 * items compare equal.
 */
package au.com.valnetor.local.presentation.sensors.temperature;

import au.com.valnetor.local.domain.sensor.model.TemperatureSensorLocation;

import java.util.Objects;

final class CoreTemperatureSensorData {
    private final TemperatureSensorLocation temperatureSensorLocation;
    private final String temperature;
    private final boolean isUnpairing;
    private final boolean isDisabled;

    public CoreTemperatureSensorData(TemperatureSensorLocation temperatureSensorLocation, String temperature,
            boolean isUnpairing, boolean isDisabled) {
        this.temperatureSensorLocation = temperatureSensorLocation;
        this.temperature = temperature;
        this.isUnpairing = isUnpairing;
        this.isDisabled = isDisabled;
    }

    /**
     * Copies only the four core fields out of the item; the item must be non-null.
     */
    public CoreTemperatureSensorData(TemperatureSensorItem sensorData) {
        this(sensorData.getTemperatureSensorLocation(), sensorData.getTemperature(), sensorData.isUnpairing(),
                sensorData.isDisabled());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CoreTemperatureSensorData)) {
            return false;
        }
        CoreTemperatureSensorData other = (CoreTemperatureSensorData) o;
        // Location is compared by identity with != rather than equals.
        if (temperatureSensorLocation != other.temperatureSensorLocation) {
            return false;
        }
        // Objects.equals lets a null temperature match another null temperature without throwing.
        if (!Objects.equals(temperature, other.temperature)) {
            return false;
        }
        if (isUnpairing != other.isUnpairing) {
            return false;
        }
        return isDisabled == other.isDisabled;
    }

    @Override
    public int hashCode() {
        // Location must be non-null here, although equals tolerates null. Folded as ((loc*31 +
        // temp)*31 + unpairing)*31 + disabled; for example, unpairing=true and disabled=false add
        // 31 and then 0. A null temperature adds 0.
        int result = temperatureSensorLocation.hashCode() * 31;
        result = (result + (temperature == null ? 0 : temperature.hashCode())) * 31;
        result = (result + (isUnpairing ? 1 : 0)) * 31;
        return result + (isDisabled ? 1 : 0);
    }

    @Override
    public String toString() {
        return "CoreTemperatureSensorData(temperatureSensorLocation=" + temperatureSensorLocation + ", temperature="
                + temperature + ", isUnpairing=" + isUnpairing + ", isDisabled=" + isDisabled + ")";
    }
}
