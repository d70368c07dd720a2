package au.com.valnetor;

/**
 * The composite device is a device which can change what it does.<br>
 */
public interface CompositeDevice extends 	ControllableDevice,
        BootloaderDevice,
        BatterySourceDevice,
        OutputDevice {

    /**
     * Get the active firmware image name
     * @return The active firmware image name
     */
    public String getFirmwareName();

    /**
     * Get the model names from the current data set
     * @return The device model name
     */
    public String getModelName();

    /**
     * Get the vendor name
     * @return The vendor name
     */
    public String getVendorName();
}
