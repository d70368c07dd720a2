package au.com.valnetor.local.domain.settings;

import au.com.valnetor.local.domain.sensor.model.PressureUnit;

import e.f.b.k;

/**
 * Writes the chosen pressure unit straight to the repository; the unit is passed through
 * unchanged.
 */
public final class SetPressureUnit {
    private final UserSettingsRepository repository;

    public SetPressureUnit(UserSettingsRepository userSettingsRepository) {
        k.d(userSettingsRepository, "userSettingsRepository");
        this.repository = userSettingsRepository;
    }

    public final void execute(PressureUnit pressureUnit) {
        k.d(pressureUnit, "pressureUnit");
        this.repository.setPressureUnit(pressureUnit);
    }
}
