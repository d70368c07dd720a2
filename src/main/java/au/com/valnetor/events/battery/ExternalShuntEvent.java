package au.com.valnetor.events.battery;

import au.com.valnetor.BatteryMonitor.BatteryProperty;
import au.com.valnetor.ControllableDevice;

public class ExternalShuntEvent extends BatteryEvent<Boolean[]> {

    /**
     * @param device
     * @param shunt0 Shunt 0 active status
     * @param shunt1 Shunt 1 active status
     * @param shunt2 Shunt 2 active status
     * @param shunt3 Shunt 3 active status
     */
    public ExternalShuntEvent(ControllableDevice device, boolean shunt0, boolean shunt1, boolean shunt2, boolean shunt3) {
        // The flags are boxed into a four-element array indexed by shunt number. The property is
        // fixed to EXTERNAL_SHUNT, which the adapter's cast relies on.
        super(device, BatteryProperty.EXTERNAL_SHUNT, new Boolean[] { shunt0, shunt1, shunt2, shunt3 });
    }

    /**
     * Shunt 1 active status
     * @return Active/inactive true if active else false
     */
    public boolean isShunt1() {
        // Elements come from primitives, so unboxing never meets null.
        return getValue()[1];
    }

    /**
     * Shunt 0 active status
     * @return Active/inactive true if active else false
     */
    public boolean isShunt0() {
        return getValue()[0];
    }

    /**
     * Shunt 3 active status
     * @return Active/inactive true if active else false
     */
    public boolean isShunt3() {
        return getValue()[3];
    }

    /**
     * Shunt 2 active status
     * @return Active/inactive true if active else false
     */
    public boolean isShunt2() {
        return getValue()[2];
    }

    @Override
    public String toString() {
        // Printed in the order shunt 1, 0, 3, 2 and without the device, so any reader of this text
        // must expect that order.
        return getClass().getSimpleName() + "(" + isShunt1() + "," + isShunt0() + "," + isShunt3() + "," + isShunt2() + ")";
    }
}
