package au.com.valnetor.events.battery;

import au.com.valnetor.BatteryMonitor.BatteryProperty;
import au.com.valnetor.ControllableDevice;
import au.com.valnetor.util.IntPair;

/*
 * Battery event with an pair of integer values, these values are specific to each event type.
 */
public final class BatteryIntPairEvent extends BatteryEvent<IntPair> {

    /**
     * Neither value is range-checked. Their meaning and units depend on the property, so read
     * getEventType before interpreting them.
     */
    public BatteryIntPairEvent(ControllableDevice device, BatteryProperty event, int firstValue, int secondValue) {
        super(device, event, new IntPair(firstValue, secondValue));
    }

    /**
     * Get first value (not-typed). Its meaning depends on the event type.
     * @return First value.
     */
    public int getFirstValue() {
        return getValue().first;
    }

    /**
     * Get second value (not-typed). Its meaning depends on the event type.
     * @return Second value.
     */
    public int getSecondValue() {
        return getValue().second;
    }

    @Override
    public String toString() {
        return BatteryIntPairEvent.class.getSimpleName() + "(" + getDevice() + "," + getEventType() + "," + getFirstValue() + "," + getSecondValue() + ")";
    }
}
