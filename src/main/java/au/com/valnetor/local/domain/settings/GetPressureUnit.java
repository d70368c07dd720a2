package au.com.valnetor.local.domain.settings;

import au.com.valnetor.local.domain.sensor.model.PressureUnit;

import e.f.b.k;

/**
 * Reads the stored pressure unit straight from the repository, with no default or caching.
 */
public final class GetPressureUnit {
    private final UserSettingsRepository repository;

    public GetPressureUnit(UserSettingsRepository userSettingsRepository) {
        k.d(userSettingsRepository, "userSettingsRepository");
        this.repository = userSettingsRepository;
    }

    public final PressureUnit execute() {
        return this.repository.getPressureUnit();
    }
}
