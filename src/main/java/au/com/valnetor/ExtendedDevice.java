package au.com.valnetor;

/**
 * The extended device combines controllable, identity, battery source and output capabilities.
 */
public interface ExtendedDevice extends ControllableDevice,
                                        BootloaderDevice,
                                        BatterySourceDevice,
                                        OutputDevice {

}
