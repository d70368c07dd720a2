package au.com.valnetor;

/**
 * The device listener receives device events.
 */
public interface DeviceListener {
    /**
     * Notify the caller that a device event has occurred
     * @param event The event
     */
    public void onDeviceEvent(DeviceEvent<?, ? extends Device> event);
}
