/*
 * Use case that stores a pressure unit through UserSettingsRepository; the repository and the unit
 * are both null-checked, so a null throws before reaching storage.
 */
package au.com.valnetor.local.domain.settings;

import au.com.valnetor.local.domain.sensor.model.PressureUnit;

import kotlin.jvm.internal.Intrinsics;

public final class SetPressureUnit {
    private final UserSettingsRepository repository;

    public SetPressureUnit(UserSettingsRepository userSettingsRepository) {
        Intrinsics.checkNotNullParameter(userSettingsRepository, "userSettingsRepository");
        this.repository = userSettingsRepository;
    }

    public final void execute(PressureUnit pressureUnit) {
        Intrinsics.checkNotNullParameter(pressureUnit, "pressureUnit");
        this.repository.setPressureUnit(pressureUnit);
    }
}
