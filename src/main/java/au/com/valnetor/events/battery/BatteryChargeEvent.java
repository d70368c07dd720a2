package au.com.valnetor.events.battery;

import au.com.valnetor.BatteryMonitor.BatteryProperty;
import au.com.valnetor.ControllableDevice;
import au.com.valnetor.util.BooleanPair;

/**
 * Holds charging first and discharging second. One class serves both charge properties, and the
 * property passed in decides which adapter hook receives it.
 */
public final class BatteryChargeEvent extends BatteryEvent<BooleanPair> {

    public BatteryChargeEvent(ControllableDevice device, BatteryProperty event, boolean firstValue, boolean secondValue) {
        // The property is not checked against the charge types, so the caller must pass a matching
        // one.
        super(device, event, new BooleanPair(firstValue, secondValue));
    }

    /**
     * Whether battery is charging or not
     * @return True/false for charging/not.
     */
    public boolean isCharging() {
        return getValue().first;
    }

    /**
     * Whether battery is discharging or not
     * @return True/false for being discharged/not
     */
    public boolean isDischarging() {
        return getValue().second;
    }

    @Override
    public String toString() {
        return BatteryChargeEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + isCharging() + "," + isDischarging() + ")";
    }
}
