package au.com.valnetor;

/**
 * The full device provides the full 'standard' device functionality.
 */
public interface FullDevice extends 	BootloaderDevice,
        SourceDevice,
        TankDevice,
        TempDevice {

}
