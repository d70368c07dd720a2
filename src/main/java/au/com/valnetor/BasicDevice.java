package au.com.valnetor;

/**
 * This is the basic device interface.
 * This will only provide basic device support, general receive of messages, etc.<br>
 * In order to specify higher functionality devices should identify against the 'standard' composite device interface.<br> 
 */
public interface BasicDevice extends Device {

}
