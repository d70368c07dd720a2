package au.com.valnetor.local.presentation.batterylevels;

import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.presentation.sensors.viewmodels.base.BaseSensorViewModel;

/**
 * View model of the battery levels screen, over the shared sensor use cases. Its screen (issue 8)
 * is not written yet, so it holds only what Koin hands it.
 */
public final class BatteryLevelsViewModel extends BaseSensorViewModel {
    private final RefreshSensorUseCase refreshSensorUseCase;
    private final SensorUseCase sensorUseCase;

    public BatteryLevelsViewModel(RefreshSensorUseCase refreshSensorUseCase, SensorUseCase sensorUseCase) {
        this.refreshSensorUseCase = refreshSensorUseCase;
        this.sensorUseCase = sensorUseCase;
    }
}
