package au.com.valnetor;

/**
 * Devices should have access to their own settings (serial/version/etc.)
 * Devices have listeners for new messages/replies etc.
 */
public interface Device {
    /**
     * Types for the device getType method.
     */
    public static enum DeviceType {
        /**
         * Each constant carries a label. With the shown namer, getTypeName and getLabel return the
         * same string, e.g. "Trek 2" for DEV_TYPE_TREK2.
         */
        DEV_TYPE_BATTERY_CHECK("BCheck"),
        DEV_TYPE_BATTERY_CHECK2("BCheck2"),
        DEV_TYPE_BP35("BP35"),
        DEV_TYPE_J35("J35"),
        DEV_TYPE_TREK2("Trek 2"),
        DEV_TYPE_CN101("ControlNode"),
        DEV_TYPE_LPC2CAN("LPC1549_2CAN"),
        DEV_TYPE_LPC11_2CAN("LPC11C14_2CAN"),
        DEV_TYPE_RVVIEW("RV View"),
        DEV_TYPE_BLE2CAN("CommLink"),
        DEV_TYPE_GENERIC("Generic"),
        DEV_TYPE_UNKNOWN("UNKNOWN");

        private String typeName;

        private DeviceType(String name) {
            // Every constant here passes a non-null label, so this only guards new constants.
            if( null == name ) {
                throw new NullPointerException("Null name!");
            }

            typeName = name;
        }

        /**
         * Get the devices type name, as given by the device type namer.
         * @return type name
         */
        public String getTypeName() {
            return DeviceTypeNamer.getInstance().nameOf(this);
        }

        /**
         * Get the label name of the device type.
         * @return the label of the device type
         */
        public String getLabel() {
            return typeName;
        }
    }

    /**
     * Register interest in device events
     * @param l The listener to register
     * @return true - Success, false - Failed
     */
    public boolean addListener(DeviceListener l);

    /**
     * Issue the device with advanced commands
     * @param opt The option to dispatch to the device
     * @return true - Successfully issued to implementing device, false - The option is unknown to the device
     */
    public boolean hasOption(DeviceOption opt);

    /**
     * Get the software version string
     * @return the software version string
     */
    public String getSoftwareVersion();

    /**
     * Get the hardware revision
     * @return the hardware revision
     */
    public int getHardwareRevision();

    /**
     * Get the hardware version
     * @return the hardware version
     */
    public String getHardwareVersion();

    /**
     * Get the serial number
     * @return the serial number
     */
    public String getSerialNumber();

    /**
     * Get the device type
     * @return the device type
     */
    public Device.DeviceType getDeviceType();

    /**
     * Get the device type name
     * @return the device type name
     */
    public String getDeviceTypeName();

}
