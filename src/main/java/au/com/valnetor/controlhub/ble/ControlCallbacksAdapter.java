/*
 * Implements every ControlCallbacks method with an empty body, so a listener can extend this class
 * and override only the events it cares about. Any event it does not override is dropped silently,
 * with no error or log. Because the class is concrete, it can also be instantiated as is, giving a
 * listener that ignores all events.
 */
package au.com.valnetor.controlhub.ble;

import au.com.valnetor.controlhub.message.BatteryProfileAvailabilityEvent;
import au.com.valnetor.controlhub.message.ErrorMessage;

/**
 * ControlCallbacks with empty methods, for listeners that want only some events.
 */
public class ControlCallbacksAdapter implements ControlCallbacks {
    @Override
    public void onOutputStateChanged(int id, boolean state, int current) {
    }

    /**
     * Overriding onOutputStateChanged does not bring current updates with it. This separate method
     * with the same parameters stays a no-op unless it is overridden too.
     */
    @Override
    public void onOutputCurrentChanged(int id, boolean state, int current) {
    }

    @Override
    public void onManagerInternalState(boolean storageMode, boolean outputsDisabled, boolean lowVoltageMode, boolean batteryPresent) {
    }

    @Override
    public void onManagerStateChanged(boolean isAcMainConnected, boolean isAuxPresent, boolean isAuxInUse, boolean isSolarPresent, boolean isSolarInUse) {
    }

    @Override
    public void onBatteryCurrent(int value) {
    }

    @Override
    public void onTotalCurrent(int value) {
    }

    @Override
    public void onBatteryVoltage(int value) {
    }

    @Override
    public void onAuxCurrent(int value) {
    }

    @Override
    public void onSolarCurrent(int value) {
    }

    @Override
    public void onChargeLevel(int value) {
    }

    @Override
    public void onTimeToDischarge(int value) {
    }

    @Override
    public void onEstimatedBatteryCapacity(int value) {
    }

    @Override
    public void onRatedBatteryCapacity(int value) {
    }

    @Override
    public void onBatteryProfile(int value) {
    }

    @Override
    public void onTemperature(int sensorIndex, int temperature) {
    }

    @Override
    public void onTanksLevels(int tank1, int tank2, int tank3, int tank4, int tank5, int tank6, int tank7, int tank8) {
    }

    @Override
    public void onBmVersion(String version) {
    }

    @Override
    public void onShuntAttentionChanged(boolean attentionStateChanged, boolean alarmOn) {
    }

    @Override
    public void onControlDeviceDiscovered(boolean discovered) {
    }

    @Override
    public void onBatteryChargeVoltage(int value) {
    }

    @Override
    public void onBatteryProfileAvailability(BatteryProfileAvailabilityEvent event) {
    }

    /**
     * Error messages are ignored here as well, so a subclass that should react to errors has to
     * override this method itself.
     */
    @Override
    public void onErrorMessage(ErrorMessage errorMessage) {
    }

    @Override
    public void onSensorsAvailable(boolean available) {
    }

    @Override
    public void onAllowCommonAppSettings(boolean allowed) {
    }

    /**
     * Left empty like the rest, so nothing runs when the overall state has been fetched.
     */
    @Override
    public void onOverallStateFetched() {
    }
}
