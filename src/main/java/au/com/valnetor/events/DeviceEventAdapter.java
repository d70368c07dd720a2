/*
 * Routes each incoming device event to an overridable hook. onDeviceEvent switches on the
 * top-level event type and casts the event to its category class. A category method then switches
 * again on that category's own sub-type, casts to the concrete event class and calls the matching
 * hook. Every hook returns false by default; a subclass overrides the ones it needs and returns
 * true to mark the event handled. When the chain yields false, or the top-level type has no case,
 * the event is logged as unhandled.
 */
package au.com.valnetor.events;

import au.com.valnetor.Device;
import au.com.valnetor.DeviceEvent;
import au.com.valnetor.DeviceListener;
import au.com.valnetor.events.battery.BatteryChargeEvent;
import au.com.valnetor.events.battery.BatteryEvent;
import au.com.valnetor.events.battery.BatteryIntPairEvent;
import au.com.valnetor.events.battery.BatteryIsolationEvent;
import au.com.valnetor.events.battery.ExternalShuntEvent;
import au.com.valnetor.events.output.OutputCurrentChangedEvent;
import au.com.valnetor.events.output.OutputEvent;
import au.com.valnetor.events.output.OutputStateChangedEvent;
import au.com.valnetor.events.output.OutputTotalCurrentChangedEvent;
import au.com.valnetor.events.source.SourceEvent;
import au.com.valnetor.events.source.SourceStatusEvent;
import au.com.valnetor.events.source.SourceValueEvent;
import au.com.valnetor.events.tank.TankLevelChangedEvent;
import au.com.valnetor.events.tank.TankSensorEvent;
import au.com.valnetor.events.temperature.TemperatureChangedEvent;
import au.com.valnetor.events.temperature.TemperatureSensorEvent;

import java.util.logging.Logger;

public abstract class DeviceEventAdapter implements DeviceListener {
    /**
     * Static and named after this class, so all subclasses log under the same name.
     */
    private static Logger logger = Logger.getLogger(DeviceEventAdapter.class.getName());

    @Override
    public void onDeviceEvent(DeviceEvent<?, ? extends Device> event) {
        // Each case casts on the strength of the type alone, so an event whose type does not match
        // its class throws ClassCastException here instead of being logged.
        switch (event.getType()) {
        case BATTERY_MANAGEMENT:
            // Returning skips the log line below, while break falls through to it.
            if (onBatteryEvent((BatteryEvent<?>) event)) {
                return;
            }
            break;
        case EXTERNAL_SOURCE:
            if (onSourceEvent((SourceEvent<?>) event)) {
                return;
            }
            break;
        case OUTPUT_MANAGEMENT:
            if (onOutputEvent((OutputEvent<?>) event)) {
                return;
            }
            break;
        case TANK_SENSORS:
            if (onTankSensorEvent((TankSensorEvent<?>) event)) {
                return;
            }
            break;
        case TEMPERATURE_SENSORS:
            if (onTemperatureSensorEvent((TemperatureSensorEvent<?>) event)) {
                return;
            }
            break;
        case DEVICE_CHANGED:
            if (onDeviceChanged((DeviceChangedEvent) event)) {
                return;
            }
            break;
        case GENERIC:
            if (onGenericEvent(event)) {
                return;
            }
            break;
        // Types with no case, like every hook chain that returns false, end at the log line.
        default:
            break;

        }
        // Info level, one line per unhandled event, built from the event's toString.
        logger.info("Unhandled event " + event);
    }

    /**
     * Override and return true to mark battery discharging events handled; the default false lets
     * them be logged.
     */
    protected boolean onBatteryDischarging(BatteryChargeEvent event) {
        return false;
    }

    /**
     * Second-level dispatch on the battery property. For example, a BATTERY_VOLTAGE event is cast
     * to BatteryIntPairEvent and passed to onBatteryVoltage, whose result becomes this method's
     * result and then decides whether onDeviceEvent logs it. Properties with no case return false.
     */
    protected boolean onBatteryEvent(BatteryEvent<?> event) {
        switch (event.getEventType()) {
        case BATTERY_CHARGING:
            return onBatteryCharging((BatteryChargeEvent) event);
        case BATTERY_CURRENT:
            return onBatteryCurrent((BatteryIntPairEvent) event);
        // Charging and discharging share the BatteryChargeEvent class, so only the property
        // chooses which hook runs.
        case BATTERY_DISCHARGING:
            return onBatteryDischarging((BatteryChargeEvent) event);
        case BATTERY_HEALTH:
            return onBatteryHealth((BatteryIntPairEvent) event);
        case BATTERY_ISOLATION:
            return onBatteryIsolation((BatteryIsolationEvent) event);
        case BATTERY_TIME2CHARGE:
            return onBatteryTimeToCharge((BatteryIntPairEvent) event);
        case BATTERY_TIME2DISCHARGE:
            return onBatteryTimeToDischarge((BatteryIntPairEvent) event);
        case BATTERY_VOLTAGE:
            return onBatteryVoltage((BatteryIntPairEvent) event);
        case ESTIMATED_CAPACITY:
            return onEstimatedCapacity((BatteryIntPairEvent) event);
        case STATE_OF_CHARGE:
            return onStateOfCharge((BatteryIntPairEvent) event);
        case BATTERY_RATED_CAPACITY:
            return onRatedCapacity((BatteryIntPairEvent) event);
        case EXTERNAL_SHUNT:
            return onExternalShunt((ExternalShuntEvent) event);
        default:
            return false;
        }
    }

    protected boolean onExternalShunt(ExternalShuntEvent event) {
        return false;
    }

    protected boolean onStateOfCharge(BatteryIntPairEvent event) {
        return false;
    }

    protected boolean onBatteryIsolation(BatteryIsolationEvent event) {
        return false;
    }

    /**
     * Device-changed events have no second switch; onDeviceEvent calls this hook directly.
     */
    protected boolean onDeviceChanged(DeviceChangedEvent event) {
        return false;
    }

    /**
     * Availability and usage carry SourceStatusEvent, while current and voltage carry
     * SourceValueEvent.
     */
    protected boolean onSourceEvent(SourceEvent<?> event) {
        switch (event.getEventType()) {
        case SOURCE_AVAILABILITY:
            return onSourceAvailability((SourceStatusEvent) event);
        case SOURCE_CURRENT:
            return onSourceCurrent((SourceValueEvent) event);
        case SOURCE_USAGE:
            return onSourceUsage((SourceStatusEvent) event);
        case SOURCE_VOLTAGE:
            return onSourceVoltage((SourceValueEvent) event);
        default:
            return false;
        }
    }

    protected boolean onSourceUsage(SourceStatusEvent event) {
        return false;
    }

    protected boolean onSourceCurrent(SourceValueEvent event) {
        return false;
    }

    /**
     * Each output event type maps to exactly one hook.
     */
    protected boolean onOutputEvent(OutputEvent<?> event) {
        switch (event.getEventType()) {
        case OUTPUT_CURRENT_CHANGED:
            return onOutputCurrentChanged((OutputCurrentChangedEvent) event);
        case OUTPUT_STATE_CHANGED:
            return onOutputStateChanged((OutputStateChangedEvent) event);
        case OUTPUT_TOTAL_CURRENT_CHANGED:
            return onOutputTotalCurrentChanged((OutputTotalCurrentChangedEvent) event);
        default:
            return false;
        }
    }

    protected boolean onOutputCurrentChanged(OutputCurrentChangedEvent event) {
        return false;
    }

    protected boolean onOutputStateChanged(OutputStateChangedEvent event) {
        return false;
    }

    protected boolean onOutputTotalCurrentChanged(OutputTotalCurrentChangedEvent event) {
        return false;
    }

    protected boolean onTankLevelChanged(TankLevelChangedEvent event) {
        return false;
    }

    /**
     * Tank and temperature categories switch on getSensorType rather than getEventType, and each
     * has a single case; any other sensor type returns false and is logged.
     */
    protected boolean onTankSensorEvent(TankSensorEvent<?> event) {
        switch (event.getSensorType()) {
        case TANK_LEVEL_CHANGED:
            return onTankLevelChanged((TankLevelChangedEvent) event);
        default:
            return false;
        }
    }

    protected boolean onTemperatureChanged(TemperatureChangedEvent event) {
        return false;
    }

    protected boolean onTemperatureSensorEvent(TemperatureSensorEvent<?> event) {
        switch (event.getSensorType()) {
        case TEMP_CHANGED:
            return onTemperatureChanged((TemperatureChangedEvent) event);
        default:
            return false;
        }
    }



    protected boolean onBatteryCharging(BatteryChargeEvent event) {
        return false;
    }

    protected boolean onBatteryVoltage(BatteryIntPairEvent event) {
        return false;
    }

    protected boolean onSourceAvailability(SourceStatusEvent event) {
        return false;
    }

    protected boolean onSourceVoltage(SourceValueEvent event) {
        return false;
    }

    /**
     * Generic events arrive uncast, so an override receives the raw DeviceEvent.
     */
    protected boolean onGenericEvent(DeviceEvent<?, ? extends Device> event) {
        return false;
    }

    protected boolean onBatteryTimeToDischarge(BatteryIntPairEvent event) {
        return false;
    }

    protected boolean onBatteryHealth(BatteryIntPairEvent event) {
        return false;
    }

    protected boolean onBatteryCurrent(BatteryIntPairEvent event) {
        return false;
    }

    protected boolean onRatedCapacity(BatteryIntPairEvent event) {
        return false;
    }

    protected boolean onEstimatedCapacity(BatteryIntPairEvent event) {
        return false;
    }

    /**
     * As with every hook here, overriding this to return true stops onDeviceEvent from logging
     * time-to-charge events.
     */
    protected boolean onBatteryTimeToCharge(BatteryIntPairEvent event) {
        return false;
    }
}
