package au.com.valnetor.battery.device;

import au.com.valnetor.b.a.b.control.ControlOnCmd;

import java.util.logging.Logger;

/**
 * Separate class to send commands to control devices.
 * 
 */
final class ControlSender {
    // class variables

    public static final String simpleName = ControlSender.class.getSimpleName();
    public static final String className = ControlSender.class.getName();
    private static Logger logger = Logger.getLogger(className);

    // instance variables
    private CanDeviceQuery device;

    /**
     * Create a control sender.
     * @param device a control device.
     */
    ControlSender(CanDeviceQuery device) {
	if (device == null) {
	    throw new NullPointerException("Owner device cannot be null!");
	}
	// Required because getControlCount casts the device to au.com.valnetor.SourceDevice.
	if (!(device instanceof au.com.valnetor.SourceDevice)) {
	    throw new IllegalArgumentException("Must implement Control Device");
	}
	this.device = device;
    }

    private int getControlCount() {
	return ((au.com.valnetor.SourceDevice) device).getSourceCount();
    }

    /**
     * Set outputs.
     * 
     * @param control output index.
     * @param state state to set the output to.
     * @return result of sending the command, false on error.
     */
    public boolean control2(int control, int state) {
	// Valid indices are 0 to getControlCount()-1. For example, a count of 4 allows 0 to 3, and a
	// count of 0 rejects every index.
	if (control >= getControlCount() || control < 0) {
	    throw new IllegalArgumentException("control(" + control + ") is out of range 0-" + (getControlCount() - 1));
	}
	// The index fits the byte cast because of the range check above.
	return device.sendMessage(new ControlOnCmd(device.getDeviceId(), (byte) control, state));
    }

    
    @Override
    public String toString() {
	return getClass().getSimpleName() + "(" + device + ")";
    }
}
