package au.com.valnetor.battery.device;

import au.com.valnetor.ValueDevice;
import au.com.valnetor.message.ResponseMessage;
import au.com.valnetor.util.LongPair;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Remote memory tracing manager
 */
class XregMemory {
	/**
	 * This class name
	 */
	public static final String simpleName = XregMemory.class.getSimpleName();
	public static final String className = XregMemory.class.getName();
	/**
	 * The logger of this class
	 */
	private static Logger log = Logger.getLogger(className);

	/**
	 * The device that could communicate with the external world
	 */
	private CanDeviceQuery device;
	/**
	 * The map of memory values and the time at which they were recorded
	 */
	private Map<Integer, LongPair> memoryValues;
	/**
	 * The maximum age of the XREG value to consider it valid
	 */
	private long maxAge;
	
	/**
	 * Constructor requiring the owner of this manager instance
	 * 
	 * @param device The owner device
	 */
	XregMemory(CanDeviceQuery device) {
		if (null == device) {
			throw new NullPointerException("Owner device cannot be null");
		}
		// The owner must implement ValueDevice, and any other owner is refused at construction.
		if (!(device instanceof ValueDevice)) {
			throw new IllegalArgumentException("Owner device must implement XregDevice");
		}
		this.device = device;
		memoryValues = new HashMap<Integer, LongPair>(20);
		maxAge = 60 * 5;
	}

	/**
	 * Updates the memory using received peek response
	 * 
	 * @param peek the received peek response
	 * @return true if the address was already tracked and its value was updated
	 */
	@SuppressWarnings("boxing")
	boolean updateMemory(ResponseMessage peek) {
		boolean updated = false;
		
		// Only addresses already present in the map are updated. Other addresses are ignored and
		// the method returns false.
		if (memoryValues.containsKey(peek.getAddress())) {
			LongPair newValue = new LongPair(peek.getValue(), Calendar.getInstance().getTimeInMillis());
			// oldValue is the pair that was replaced, and the key was confirmed present just
			// above.
			LongPair oldValue = memoryValues.put(peek.getAddress(), newValue);
			log.finest("Replaced memory " + peek.getAddress() + " value " + oldValue.first + " --> " + peek.getValue());
			updated = true;
		}
		
		return updated;
	}

	/**
	 * @return a string representation of this object
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + device + ")";
	}

}
