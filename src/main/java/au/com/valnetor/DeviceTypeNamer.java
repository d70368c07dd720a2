package au.com.valnetor;

/**
 * A class to allow for overriding the naming for device types
 */
public class DeviceTypeNamer {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static DeviceTypeNamer INSTANCE = new DeviceTypeNamer();

    /**
     * Protected constructor; use getInstance
     */
    protected DeviceTypeNamer() {
    }

    /**
     * Get the one and only instance of this class
     * @return the one and only instance created of this class
     */
    public static DeviceTypeNamer getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the name of a device type.
     * @param type which you wish to name
     * @return the label of the device type
     */
    protected String nameOf(Device.DeviceType type) {
        // Default naming returns the enum label unchanged.
        return type.getLabel();
    }

}
