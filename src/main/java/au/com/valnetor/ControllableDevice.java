package au.com.valnetor;

/**
 * This is the controllable device interface. <br>
 * Devices from this interface have the capability to both enabling/disabling total configured power.<br>
 * Additionaly they provide battery monitoring.<br> 
 */
public interface ControllableDevice extends PowerSwitchable, BatteryMonitor {

}
