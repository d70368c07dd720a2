/*
 * Use case that reads the user's chosen pressure unit from the injected UserSettingsRepository;
 * the constructor rejects a null repository.
 */
package au.com.valnetor.local.domain.settings;

import au.com.valnetor.local.domain.sensor.model.PressureUnit;

import kotlin.jvm.internal.Intrinsics;

public final class GetPressureUnit {
    private final UserSettingsRepository repository;

    public GetPressureUnit(UserSettingsRepository userSettingsRepository) {
        Intrinsics.checkNotNullParameter(userSettingsRepository, "userSettingsRepository");
        this.repository = userSettingsRepository;
    }

    public final PressureUnit execute() {
        return this.repository.getPressureUnit();
    }
}
