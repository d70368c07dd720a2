package au.com.valnetor;

/**
 * The device empty pronouncement to identify sub-interface of device only
 * This is used only as marker thence no further methods will be provided.
 */
public interface DeviceMarker extends Device {

}
