/*
 * Storage contract for the user's unit preferences: a pressure unit and a temperature scale, each
 * with a getter and a setter.
 */
package au.com.valnetor.local.domain.settings;

import au.com.valnetor.local.domain.sensor.model.PressureUnit;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;

public interface UserSettingsRepository {
    PressureUnit getPressureUnit();

    void setPressureUnit(PressureUnit pressureUnit);

    TemperatureUnit getTemperatureScale();

    void setTemperatureScale(TemperatureUnit temperatureUnit);
}
