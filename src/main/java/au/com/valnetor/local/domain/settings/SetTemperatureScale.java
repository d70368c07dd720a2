/*
 * Use case that stores a temperature unit through UserSettingsRepository; the repository and the
 * unit are both null-checked, so a null throws before reaching storage.
 */
package au.com.valnetor.local.domain.settings;

import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;

import kotlin.jvm.internal.Intrinsics;

public final class SetTemperatureScale {
    private final UserSettingsRepository repository;

    public SetTemperatureScale(UserSettingsRepository userSettingsRepository) {
        Intrinsics.checkNotNullParameter(userSettingsRepository, "userSettingsRepository");
        this.repository = userSettingsRepository;
    }

    public final void execute(TemperatureUnit temperatureScale) {
        Intrinsics.checkNotNullParameter(temperatureScale, "temperatureScale");
        this.repository.setTemperatureScale(temperatureScale);
    }
}
