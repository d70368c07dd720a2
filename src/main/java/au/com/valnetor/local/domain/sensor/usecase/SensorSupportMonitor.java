package au.com.valnetor.local.domain.sensor.usecase;

import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.text.RxSchedulersKt;

/**
 * Requests sensors and common app settings each time the hub becomes connected and reports sensor
 * support.
 */
public final class SensorSupportMonitor {

    private io.reactivex.disposables.Disposable supportDisposable;

    private final AppStateStore store;
    private final RefreshSensorUseCase refreshSensorUseCase;
    private final RefreshCommonAppSettingsUseCase refreshCommonAppSettingsUseCase;

    public SensorSupportMonitor(AppStateStore store,
                                RefreshSensorUseCase refreshSensorUseCase,
                                RefreshCommonAppSettingsUseCase refreshCommonAppSettingsUseCase) {
        this.store = store;
        this.refreshSensorUseCase = refreshSensorUseCase;
        this.refreshCommonAppSettingsUseCase = refreshCommonAppSettingsUseCase;
        // Observation starts in the constructor, so the first evaluation of the current state
        // happens on construction.
        supportDisposable = observeSensorSupport();
    }

    /**
     * Observes whether sensor requests can be made (eg, we have sensors, connected)
     * If so, automatically send requests for sensors and settings.
     */
    private io.reactivex.disposables.Disposable observeSensorSupport() {
        // a sensor request can be made if we are connected, and we have sensors in the Hub.
        // Only interested in 'true'
        io.reactivex.Observable<Boolean> sensorSupport = store
                .select(appState -> appState.isConnected() && appState.isSupportsSensors())
                .distinctUntilChanged();
        return RxSchedulersKt.subscribeThenObserve(sensorSupport, false)
                .subscribe(canMakeSensorRequests -> {
                    timber.log.Timber.tag("SensorsSupportedEvent").d("Sensor requests can be made: " + canMakeSensorRequests);
                    // A false value is only logged. Each change back to true, for example after a
                    // reconnect, sends both requests again.
                    if (canMakeSensorRequests) {
                        refreshSensorsAndSettings();
                    }
                });
    }

    private void refreshSensorsAndSettings() {
        // Sensors are requested before settings.
        refreshSensorUseCase.refresh();
        refreshCommonAppSettingsUseCase.refresh();
    }
}
