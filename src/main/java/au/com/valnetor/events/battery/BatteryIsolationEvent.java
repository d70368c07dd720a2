package au.com.valnetor.events.battery;

import au.com.valnetor.BatteryMonitor.BatteryProperty;
import au.com.valnetor.ControllableDevice;

/**
 * Provides battery isolation status for eight channels.
 */
public final class BatteryIsolationEvent extends BatteryEvent<boolean[]> {
    /**
     * Channels map to array indices 0 to 7 in parameter order. The property is fixed to
     * BATTERY_ISOLATION, which the adapter's cast to this class relies on.
     */
    public BatteryIsolationEvent(ControllableDevice device, boolean channel0, boolean channel1, boolean channel2, boolean channel3, boolean channel4,
            boolean channel5, boolean channel6, boolean channel7) {
        // The trailing comma in the initializer is legal Java and adds no element; the array holds
        // exactly eight entries, so indices 0 to 7 are always in range.
        super(device, BatteryProperty.BATTERY_ISOLATION, new boolean[] { channel0, channel1, channel2, channel3, channel4, channel5, channel6,
                channel7, });
    }

    /**
     * Get the status of channel 0
     * @return The status flag of channel 0
     */
    public boolean isChannel0() {
        return getValue()[0];
    }

    /**
     * Get the status of channel 1
     * @return The status flag of channel 1
     */
    public boolean isChannel1() {
        return getValue()[1];
    }

    /**
     * Get the status of channel 2
     * @return The status flag of channel 2
     */
    public boolean isChannel2() {
        return getValue()[2];
    }

    /**
     * Get the status of channel 3
     * @return The status flag of channel 3
     */
    public boolean isChannel3() {
        return getValue()[3];
    }

    /**
     * Get the status of channel 4
     * @return The status flag of channel 4
     */
    public boolean isChannel4() {
        return getValue()[4];
    }

    /**
     * Get the status of channel 5
     * @return The status flag of channel 5
     */
    public boolean isChannel5() {
        return getValue()[5];
    }

    /**
     * Get the status of channel 6
     * @return The status flag of channel 6
     */
    public boolean isChannel6() {
        return getValue()[6];
    }

    /**
     * Get the status of channel 7
     * @return The status flag of channel 7
     */
    public boolean isChannel7() {
        return getValue()[7];
    }

    @Override
    public String toString() {
        // Channels are printed in index order, 0 through 7, after the device.
        return BatteryIsolationEvent.class.getSimpleName() + "(" + getDevice() + "," + isChannel0() + "," + isChannel1() + "," + isChannel2() + "," + isChannel3() + ","
                + isChannel4() + "," + isChannel5() + "," + isChannel6() + "," + isChannel7() + ")";
    }
}
