package au.com.valnetor;

/**
 * The device identity provides device version details.
 */
public interface DeviceIdentity extends Device {

    /**
     * Get the device name
     * @return The device name
     */
    public String getDisplayName();
}
