/*
 * Delivers decoded hub messages to registered ControlCallbacks listeners on the Android main
 * thread. publish posts one task per listener to a main-looper Handler. Each task switches on the
 * event's type, casts the event to the matching message class and calls that listener's method for
 * it. The dispatcher is a process-wide singleton whose listener list can be changed from any
 * thread. The tank level cache is read and written only inside the posted tasks, so only on the
 * main thread.
 */
package au.com.valnetor.controlhub;

import android.os.Handler;
import android.os.Looper;

import au.com.valnetor.OutputDevice;
import au.com.valnetor.controlhub.ble.ControlCallbacks;
import au.com.valnetor.controlhub.message.AuxCurrentEvent;
import au.com.valnetor.controlhub.message.BatteryCapacityMessage;
import au.com.valnetor.controlhub.message.BatteryChargeVoltageEvent;
import au.com.valnetor.controlhub.message.BatteryCurrentEvent;
import au.com.valnetor.controlhub.message.BatteryProfileAvailabilityEvent;
import au.com.valnetor.controlhub.message.BatteryProfileEvent;
import au.com.valnetor.controlhub.message.BatterySocEvent;
import au.com.valnetor.controlhub.message.BatteryVoltageEvent;
import au.com.valnetor.controlhub.message.DeviceListVersionEvent;
import au.com.valnetor.controlhub.message.ErrorMessage;
import au.com.valnetor.controlhub.message.Event;
import au.com.valnetor.controlhub.message.ShuntStateMessage;
import au.com.valnetor.controlhub.message.SolarCurrentMessage;
import au.com.valnetor.controlhub.message.SourcesChangedMessage;
import au.com.valnetor.controlhub.message.TankMessage;
import au.com.valnetor.controlhub.message.TemperatureEvent;
import au.com.valnetor.controlhub.message.TimeToDischargeEvent;
import au.com.valnetor.controlhub.message.TotalCurrentEvent;
import au.com.valnetor.controlhub.message.BatteryHealthEvent;
import au.com.valnetor.controlhub.message.BooleanEvent;
import au.com.valnetor.controlhub.message.ChannelStateEvent;
import au.com.valnetor.controlhub.message.OutputCurrentMessage;
import au.com.valnetor.controlhub.message.OutputStateMessage;
import au.com.valnetor.controlhub.message.ReadyEvent;
import au.com.valnetor.controlhub.message.SensorsDetectedMessage;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventDispatcher {
    private final Logger log = LoggerFactory.getLogger(EventDispatcher.class);
    private static EventDispatcher instance = new EventDispatcher();
    /**
     * Copy-on-write so that publish can iterate while listeners are added or removed on other
     * threads; each loop sees a snapshot of the list.
     */
    private final List<ControlCallbacks> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so every listener callback runs on the main thread whichever
     * thread called publish.
     */
    private final Handler handler;
    /**
     * Last known level for tanks 1 to 8, stored at index tank number minus one; each entry stays 0
     * until a TANK message arrives for that tank.
     */
    private final int[] tankLevels = new int[8];

    /**
     * Package-private; other code gets the shared instance through getInstance.
     */
    EventDispatcher() {
        for (int i = 0; i < tankLevels.length; i++) {
            tankLevels[i] = 0;
        }
        handler = new Handler(Looper.getMainLooper());
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    /**
     * Runs on the main thread from a task posted by publish. A null event does nothing, and a type
     * with no case here is dropped without any callback. Each cast depends on the event's type
     * matching its class, so a mismatch throws ClassCastException on the main thread.
     */
    private void dispatchEvent(Event event, ControlCallbacks listener) {
        if (event != null) {
            switch (event.getType()) {
                case OUTPUT_STATE_CHANGED: {
                    OutputStateMessage newEvent = (OutputStateMessage) event;
                    // Listeners get a boolean rather than the OutputState value; any state other
                    // than ON is passed as false.
                    listener.onOutputStateChanged(newEvent.getOutputIndex(), newEvent.getState() == OutputDevice.OutputState.ON, newEvent.getStatus());
                    break;
                }
                case OUTPUT_CURRENT_CHANGED: {
                    OutputCurrentMessage newEvent = (OutputCurrentMessage) event;
                    listener.onOutputCurrentChanged(newEvent.getOutputIndex(), newEvent.getState() == OutputDevice.OutputState.ON, newEvent.getCurrent());
                    break;
                }
                case ISOLATION_CHANGED: {
                    ChannelStateEvent newEvent = (ChannelStateEvent) event;
                    listener.onManagerInternalState(newEvent.getState(), newEvent.getIndex(), newEvent.getPrimaryValue(), newEvent.getSecondaryValue());
                    break;
                }
                case BATTERY_CURRENT:
                    listener.onBatteryCurrent(((BatteryCurrentEvent) event).getValue());
                    break;
                case TOTAL_CURRENT:
                    listener.onTotalCurrent(((TotalCurrentEvent) event).getValue());
                    break;
                case SOURCES_CHANGED: {
                    SourcesChangedMessage newEvent = (SourcesChangedMessage) event;
                    listener.onManagerStateChanged(newEvent.getMainsPresent(), newEvent.getSolarPresent(), newEvent.getBatteryPresent(), newEvent.getGeneratorPresent(), newEvent.getLoadPresent());
                    break;
                }
                case BATTERY_VOLTAGE:
                    listener.onBatteryVoltage(((BatteryVoltageEvent) event).getValue());
                    break;
                case AUX_CURRENT:
                    listener.onAuxCurrent(((AuxCurrentEvent) event).getValue());
                    break;
                case SOLAR_CURRENT:
                    listener.onSolarCurrent(((SolarCurrentMessage) event).getCurrent());
                    break;
                case BATTERY_SOC:
                    listener.onChargeLevel(((BatterySocEvent) event).getValue());
                    break;
                case TIME2DISCHARGE:
                    listener.onTimeToDischarge(((TimeToDischargeEvent) event).getValue());
                    break;
                case EST_BAT_CAP:
                    listener.onEstimatedBatteryCapacity(((BatteryHealthEvent) event).getValue());
                    break;
                case RATE_BAT_CAP:
                    listener.onRatedBatteryCapacity(((BatteryCapacityMessage) event).getValue());
                    break;
                case BATTERY_PROFILE:
                    listener.onBatteryProfile(((BatteryProfileEvent) event).getValue());
                    break;
                case TEMPERATURE: {
                    TemperatureEvent newEvent = (TemperatureEvent) event;
                    listener.onTemperature(newEvent.getFirstValue(), newEvent.getSecondValue());
                    break;
                }
                case TANK: {
                    // Each message carries one tank; listeners always get the cached levels of all tanks
                    TankMessage newEvent = (TankMessage) event;
                    // The message's level field holds the 1-based tank number and its capacity
                    // holds the reading. For example, level 3 with capacity 70 stores 70 at index
                    // 2 and leaves the other seven cached values as they were.
                    int tankIndex = newEvent.getLevel() - 1;
                    // A tank number of 0, below 0 or above 8 would fall outside the cache, so it
                    // is logged and the listener gets no callback.
                    if (tankIndex < 0 || tankIndex >= tankLevels.length) {
                        log.warn("Ignoring tank message with out of range tank number " + newEvent.getLevel());
                        break;
                    }
                    tankLevels[tankIndex] = newEvent.getCapacity();
                    // The cache is shared by all listeners, so each one receives the same eight
                    // values whichever tank changed.
                    listener.onTanksLevels(tankLevels[0], tankLevels[1], tankLevels[2], tankLevels[3], tankLevels[4], tankLevels[5], tankLevels[6], tankLevels[7]);
                    break;
                }
                case DEVICE_LIST_VERSION:
                    listener.onBmVersion(((DeviceListVersionEvent) event).getVersion());
                    break;
                case SHUNT: {
                    ShuntStateMessage newEvent = (ShuntStateMessage) event;
                    listener.onShuntAttentionChanged(newEvent.getShuntOne(), newEvent.getShuntTwo());
                    break;
                }
                case CONTROL_DEVICE_DISCOVERED:
                    listener.onControlDeviceDiscovered(((ReadyEvent) event).getDevice());
                    break;
                case BATTERY_CHARGE_VOLTAGE:
                    listener.onBatteryChargeVoltage(((BatteryChargeVoltageEvent) event).getValue());
                    break;
                case BATTERY_PROFILE_AVAILABILITY:
                    // This callback receives the whole event instead of a single extracted value.
                    listener.onBatteryProfileAvailability((BatteryProfileAvailabilityEvent) event);
                    break;
                case REQUEST_HARDWARE_REVISION_VERSION:
                    // Events of this type are cast to ErrorMessage and reported through the error
                    // callback.
                    listener.onErrorMessage((ErrorMessage) event);
                    break;
                case DETECT_SENSOR:
                    listener.onSensorsAvailable(((SensorsDetectedMessage) event).getSensor());
                    break;
                case DETECT_COMMON_APP_SETTINGS:
                    listener.onAllowCommonAppSettings(((BooleanEvent) event).getSettings());
                    break;
                case OVERALL_STATE_FETCHED:
                    // No data is read from the event; only the callback is made.
                    listener.onOverallStateFetched();
                    break;
            }
        }
    }

    /**
     * Can be called from any thread. Each non-null listener registered at the moment of the call
     * gets its own posted task, so one event reaches listeners in list order. Events published
     * from one thread reach a given listener in publish order.
     */
    public void publish(Event event) {
        for (ControlCallbacks listener : listeners) {
            if (listener == null) {
                continue;
            }
            log.debug("Got event " + event + " and forwarding it to listener " + listener.toString());
            // Membership is tested when the task runs on the main thread, not when it is posted. A
            // listener removed and then added again before the task runs still receives the event.
            handler.post(() -> {
                if (listeners.contains(listener)) {
                    dispatchEvent(event, listener);
                }
            });
        }
    }

    /**
     * Returns true without adding when an equal listener is already registered, so no listener
     * appears twice or gets duplicate callbacks for one event.
     */
    public boolean addListener(ControlCallbacks listener) {
        if (listeners.contains(listener)) {
            return true;
        }
        log.debug("Adding new listener: " + listener.toString());
        // Takes effect from the next publish; tasks posted before this call do not include the new
        // listener.
        return listeners.add(listener);
    }

    /**
     * Returns false when the listener was not registered. Tasks already posted for it are skipped.
     */
    public boolean removeListener(ControlCallbacks listener) {
        return listeners.remove(listener);
    }
}
