package au.com.valnetor;

/**
 * The tank monitor device interface.<br>
 * This is a stand alone standard tank monitor device.
 */
public interface TankMonitor extends TankDevice {

}
