package au.com.valnetor.events;

import au.com.valnetor.Device;
import au.com.valnetor.DeviceEvent;
import au.com.valnetor.util.ValuePair;

/**
 * Client device has changed
 * 
 */
public class DeviceChangedEvent extends DeviceEvent<ValuePair<Device, Device>, Device> {

    /**
     * 
     * @param device  the device raising the event
     * @param previousDevice the previous device
     * @param newDevice the new device
     */
    public DeviceChangedEvent(Device device, Device previousDevice, Device newDevice) {
        // Java requires super to run first, so the pair is built and passed up before either
        // device is checked for null.
        super(device, DeviceEventType.DEVICE_CHANGED, new ValuePair<>(previousDevice, newDevice));
        // Both devices are rejected when null, so the previous and new devices given to the pair
        // are always non-null.
        if (previousDevice == null) {
            throw new NullPointerException("Previous cannot be null");
        }
        if (newDevice == null) {
            throw new NullPointerException("New device cannot be null");
        }
    }

    /**
     * Get the pair representing the previous and new device
     * @return The value pair representing the previous and new device
     */
    public ValuePair<Device, Device> getDevicePair() {
        return getValue();
    }

    /**
     * Get the previous device.
     * @return The previous device.
     */
    public Device getPreviousDevice() {
        return getDevicePair().getFirst();
    }

    /**
     * Get the new device
     * @return The new device.
     */
    public Device getNewDevice() {
        return getDevicePair().getSecond();
    }

    @Override
    public String toString() {
        return DeviceChangedEvent.class.getSimpleName() + "(" + getDevice() + "," + getPreviousDevice() + "," + getNewDevice() + ")";
    }
}
