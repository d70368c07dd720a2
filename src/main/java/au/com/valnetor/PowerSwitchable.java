package au.com.valnetor;

/**
 * The powerswitchable device has the ability to switch itself on and off.
 */
public interface PowerSwitchable extends Device {

    /**
     * Set the isolation (storage mode) of the device, on or off
     * @param state The new state for the device
     * @return true = Success
     */
    public boolean setIsolated(boolean state);
}
