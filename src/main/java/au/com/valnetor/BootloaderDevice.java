package au.com.valnetor;

/**
 * The device identity provides device version details.
 */
public interface BootloaderDevice extends Device {

    /**
     * Get the device name
     * @return The device name
     */
    public String getBootloaderVersion();
}
