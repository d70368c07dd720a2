package au.com.valnetor.local.presentation.sensors.viewmodels;

import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.presentation.sensors.viewmodels.base.BaseSensorViewModel;

/**
 * View model of the propane screen, over the shared sensor use cases. Its screen (issue 8) is
 * not written yet, so it holds only what Koin hands it.
 */
public final class PropaneSensorViewModel extends BaseSensorViewModel {
    private final SensorUseCase sensorUseCase;
    private final RefreshSensorUseCase refreshSensorUseCase;
    private final ConnectionStatus connectionStatus;

    public PropaneSensorViewModel(SensorUseCase sensorUseCase, RefreshSensorUseCase refreshSensorUseCase, ConnectionStatus connectionStatus) {
        this.sensorUseCase = sensorUseCase;
        this.refreshSensorUseCase = refreshSensorUseCase;
        this.connectionStatus = connectionStatus;
    }
}
