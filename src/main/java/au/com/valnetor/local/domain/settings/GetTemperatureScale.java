/*
 * Use case that reads the user's chosen temperature unit from the injected UserSettingsRepository;
 * the constructor rejects a null repository.
 */
package au.com.valnetor.local.domain.settings;

import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;

import kotlin.jvm.internal.Intrinsics;

public final class GetTemperatureScale {
    private final UserSettingsRepository repository;

    public GetTemperatureScale(UserSettingsRepository userSettingsRepository) {
        Intrinsics.checkNotNullParameter(userSettingsRepository, "userSettingsRepository");
        this.repository = userSettingsRepository;
    }

    public final TemperatureUnit execute() {
        return this.repository.getTemperatureScale();
    }
}
