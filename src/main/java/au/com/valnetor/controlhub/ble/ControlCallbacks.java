/*
 * Declares the listener interface through which decoded hub events reach the app, with one method
 * per event kind. Most methods take the event's fields already unpacked into ints, booleans or a
 * string. Two of them, onBatteryProfileAvailability and onErrorMessage, take the message object
 * itself. An implementer must supply every method, and ControlCallbacksAdapter supplies empty ones
 * so a listener can override only those it needs.
 */
package au.com.valnetor.controlhub.ble;

import au.com.valnetor.controlhub.message.BatteryProfileAvailabilityEvent;
import au.com.valnetor.controlhub.message.ErrorMessage;

/**
 * Listener of EventDispatcher: one method per published event type, always called on the main
 * thread.
 */
public interface ControlCallbacks {
    /**
     * Takes the same parameters as onOutputCurrentChanged, so an implementation can tell a state
     * change from a current update only by which of the two methods is called.
     */
    void onOutputStateChanged(int id, boolean state, int current);

    void onOutputCurrentChanged(int id, boolean state, int current);

    /** ISOLATION_CHANGED. */
    void onManagerInternalState(boolean storageMode, boolean outputsDisabled, boolean lowVoltageMode, boolean batteryPresent);

    /** SOURCES_CHANGED. */
    void onManagerStateChanged(boolean isAcMainConnected, boolean isAuxPresent, boolean isAuxInUse, boolean isSolarPresent, boolean isSolarInUse);

    void onBatteryCurrent(int value);

    void onTotalCurrent(int value);

    void onBatteryVoltage(int value);

    void onAuxCurrent(int value);

    void onSolarCurrent(int value);

    /** BATTERY_SOC. */
    void onChargeLevel(int value);

    void onTimeToDischarge(int value);

    void onEstimatedBatteryCapacity(int value);

    void onRatedBatteryCapacity(int value);

    void onBatteryProfile(int value);

    /**
     * One method serves every temperature sensor, and sensorIndex tells the sensors apart.
     */
    void onTemperature(int sensorIndex, int temperature);

    /** TANK: the last known level of tanks 1 to 8. */
    void onTanksLevels(int tank1, int tank2, int tank3, int tank4, int tank5, int tank6, int tank7, int tank8);

    /** DEVICE_LIST_VERSION. */
    void onBmVersion(String version);

    /** SHUNT. */
    void onShuntAttentionChanged(boolean attentionStateChanged, boolean alarmOn);

    void onControlDeviceDiscovered(boolean discovered);

    void onBatteryChargeVoltage(int value);

    void onBatteryProfileAvailability(BatteryProfileAvailabilityEvent event);

    /** REQUEST_HARDWARE_REVISION_VERSION. */
    void onErrorMessage(ErrorMessage errorMessage);

    /** DETECT_SENSOR. */
    void onSensorsAvailable(boolean available);

    /** DETECT_COMMON_APP_SETTINGS. */
    void onAllowCommonAppSettings(boolean allowed);

    void onOverallStateFetched();
}
