package au.com.valnetor.battery.device;

import au.com.valnetor.AbstractDevice;
import au.com.valnetor.ControllableDevice;
import au.com.valnetor.Device;
import au.com.valnetor.Device.DeviceType;
import au.com.valnetor.DispatchPool;
import au.com.valnetor.OutputDevice;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.protocol.MessageHandler;
import au.com.valnetor.protocol.TimedDevice;
import au.com.valnetor.device.DeviceRegistry;
import au.com.valnetor.message.IdentifyQuery;
import au.com.valnetor.message.IdentifyResponse;
import au.com.valnetor.events.DeviceChangedEvent;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * Creates devices of the correct type using the DeviceRegistry and
 * maintains the list of known devices.
 * Discovery registers for identification messages on an adapter and
 * spawns a handler for every identified device.
 */
public class DeviceFactory {

    // Class globals
    public static final String simpleName = DeviceFactory.class.getSimpleName();
    public static final String className = DeviceFactory.class.getName();
    private static Logger logger = Logger.getLogger(className);

    /**
     * Singleton, created lazily inside getCount while holding lock, so every caller gets the same
     * factory.
     */
    private static DeviceFactory instance = null;
    private static Object lock = new Object();

    // instance variables
    protected int listenerCount = 0;
    protected int discoveryCount = 0;
    private int timeout = 60000;
    private int pollInterval = 1000;

    /**
     * Known devices keyed by integer device ID. It is a concurrent map because handler threads
     * from the dispatch pool add to it while callers iterate it.
     */
    private Map<Integer, CanDeviceQuery> devices;
    /**
     * Filled once in the constructor. Each entry is a public (MessageFilter, int) constructor of a
     * CanDeviceQuery subclass.
     */
    private Map<DeviceType, Constructor<? extends CanDeviceQuery>> constructors;
    protected Map<MessageFilter, IdentificationListener> identificationListeners;
    /**
     * A plain HashSet. Every access must synchronize on the set, as addListener and the handler
     * thread do.
     */
    protected Set<DeviceListener> listeners;

    /**
     * Device Listener interface.
     */
    public interface DeviceListener {

	/**
	 * Invoked when a device has been identified.
	 * 
	 * @param device the device itself.
	 */
	public void onDeviceCreated(TimedDevice device);
    }

    /*
     * Listens for identification responses on one adapter and
     * starts a handler for each device ID.
     */
    private class IdentificationListener implements MessageHandler {

	private Logger logger = Logger.getLogger(getClass().getName());
	int handledCount = 0;
	private int id = listenerCount++;

	// protected access for thread
	protected MessageFilter adapter;
	/**
	 * Holds at most one handler per device ID. A later accepted response for the same ID replaces
	 * the entry.
	 */
	private Map<DeviceId, DeviceHandlerThread> handlers;

	/**
	 * Create an identification listener.
	 * 
	 * @param adapter the adapter this listener is registered on.
	 */
	protected IdentificationListener(MessageFilter adapter) {
	    this.adapter = adapter;
	    handlers = new ConcurrentHashMap<DeviceId, DeviceHandlerThread>(23);
	}

	/**
	 * Remove any handlers still waiting in the thread pool.
	 */
	public void cancelHandlers() {
	    // A false return from remove is only logged. The handler stays in the map.
	    for (DeviceHandlerThread t : handlers.values()) {
		if (!DispatchPool.getPool().remove(t)) {
		    logger.warning("Failed to remove " + t + " from thread pool.");
		}
	    }
	}

	/**
	 * Handle message
	 * 
	 * @param message CAN message
	 * @return true if should continue  
	 */
	@Override
	public boolean handle(Message2 message) {

	    // Other message types are ignored. Returning true keeps this listener registered.
	    if (message instanceof IdentifyResponse) {

		IdentifyResponse identify = (IdentifyResponse) message;
		logger.finest("Handling " + identify);

		DeviceHandlerThread handler;
		// ensure only one handler per device ID is active
		synchronized (handlers) {

		    // The same ID with the same serial is a response already heard on another adapter, so
		    // it is dropped. A different serial is handled only if it matches SERIAL_PATTERN.
		    if (handlers.containsKey(identify.getDeviceId())) {

			if (identify.getDump().equals(handlers.get(identify.getDeviceId()).message.getDump())) {
			    // have already received message from subsequent adapter
			    logger.finest("already handled " + identify);
			    return true;
			}

			Matcher m = AbstractDevice.SERIAL_PATTERN.matcher(identify.getDump());
			if (m == null || !m.matches()) {
			    logger.info("Ignoring non root device identification " + identify);
			    return true;
			}
		    }

		    // create handler
		    handler = new DeviceHandlerThread(identify);

		    // track handler we are starting
		    DeviceHandlerThread replaced = handlers.put(identify.getDeviceId(), handler);
		    // This only happens when a second, pattern-matching serial arrives for an ID that
		    // already has a handler.
		    if (replaced != null) {
			logger.severe(handler + " replaced " + replaced + " as handler!!!");
		    }
		}

		logger.finest("Starting " + handler + " to handle " + identify);
		// Submitted outside the handlers lock, so other responses are not held up while the pool
		// accepts the task.
		DispatchPool.getPool().execute(handler); // start thread
		return true;
	    }
	    return true;
	}

	@Override
	public String toString() {
	    return getClass().getSimpleName() + "-" + id;
	}

	/**
	 * Handle ID messages individually.
	 */
	private class DeviceHandlerThread implements Runnable {

	    // Class variables
	    private Logger logger = Logger.getLogger(getClass().getName());

	    private String threadName;

	    // instance variables
	    protected IdentifyResponse message; // message received in handle()

	    protected DeviceHandlerThread(IdentifyResponse message) {
		// handledCount is per listener, so names count handlers only within this listener.
		threadName = DeviceHandlerThread.class.getSimpleName() + "-" + handledCount++ + "(" + message + ")-" + IdentificationListener.this;
		this.message = message;
	    }

	    /**
	     * Incoming ID response, add to discovery.
	     */
	    @Override
	    public void run() {
		// The pool thread's own name is saved and put back on each normal return, so a reused pool
		// thread does not keep this handler's name.
		final String oldName = Thread.currentThread().getName();
		Thread.currentThread().setName(threadName + "(" + oldName + ")");
		logger.finest("Set name '" + oldName + "' --> " + Thread.currentThread().getName());
		DispatchPool.incrementActive();

		logger.entering(DeviceHandlerThread.class.getName() + " --- " + threadName, "run");

		// get identified device
		CanDeviceQuery device = (CanDeviceQuery) getDevice(message.getDeviceId(), adapter);
		// getDevice returns the cached device or creates one. Null means a BasicDevice could not
		// be built.
		if (device == null) {
		    throw new IllegalStateException("Id message arrived, but device failed to create! " + message);
		}

		// Retries every 300 ms for as long as getSerialNumber throws IllegalStateException. An
		// interrupted sleep is logged and the loop goes on.
		while (true) {
		    try {

			// test we have actually successfully identified
			if (device.getSerialNumber().equals(message.getDump())) {
			    logger.finest("Successfully created device " + device);

			    // Distribute new device callback to onDeviceCreated listeners.
			    synchronized (listeners) {
				for (DeviceListener dl : listeners) {
				    dl.onDeviceCreated(device);
				}
			    }

			    logger.exiting(DeviceHandlerThread.class.getName() + " --- " + threadName, "run1");
			    Thread.currentThread().setName(oldName);
			    DispatchPool.decrementActive();
			    logger.finest("Set name '" + oldName + "' --> " + Thread.currentThread().getName());
			    return;
			}

		    } catch (IllegalStateException e) {
			logger.logp(Level.SEVERE, device.toString(), "getSerialNumber(" + message.getDump() + ")", "THROW", e);

			// device not ready yet, wait and try again
			try {
			    Thread.sleep(300);
			} catch (InterruptedException e1) {
			    logger.logp(Level.SEVERE, "Thread", "sleep", "THROW", e1);
			}
			continue;
		    }

		    // serial number differs from the identification, send a pairing event to the device
		    DeviceChangedEvent op = new DeviceChangedEvent(device, device, device);
		    device.fireDeviceEvent(op);

		    logger.exiting(DeviceHandlerThread.class.getName() + " --- " + threadName, "run2");
		    Thread.currentThread().setName(oldName);
		    DispatchPool.decrementActive();
		    logger.finest("Set name '" + oldName + "' --> " + Thread.currentThread().getName());
		    return;
		}
	    }

	    @Override
	    public String toString() {
		return threadName;
	    }
	}
    }

    /**
     * Create a DeviceFactory singleton.
     */
    private DeviceFactory() {

	// current device list
	devices = new ConcurrentHashMap<Integer, CanDeviceQuery>(23);

	// construct device constructor map
	constructors = new EnumMap<DeviceType, Constructor<? extends CanDeviceQuery>>(DeviceType.class);

	// Construct map
	DeviceType[] types = new DeviceType[]{
	    DeviceType.DEV_TYPE_BP35,
	    DeviceType.DEV_TYPE_TREK2,
	    DeviceType.DEV_TYPE_CN101,
	    DeviceType.DEV_TYPE_J35,
	    DeviceType.DEV_TYPE_RVVIEW,
	    DeviceType.DEV_TYPE_BLE2CAN,
	    DeviceType.DEV_TYPE_GENERIC,
	    DeviceType.DEV_TYPE_UNKNOWN
	};
	// Paired by index with types, so both arrays must stay the same length and order. A class may
	// appear twice, but a repeated type throws.
	Class[] classes = new Class[]{
	    BatteryDevice.class,
	    Trek2Device.class,
	    MessageRouter.class,
	    BatteryOutputDevice.class,
	    RvViewDevice.class,
	    SourceDevice.class,
	    SourceDevice.class,
	    BasicDevice.class
	};

	Constructor<? extends CanDeviceQuery> previous;
	for (int i = 0; i < classes.length; i++) {
	    try {
		// asSubclass throws ClassCastException for a class that is not a CanDeviceQuery.
		classes[i] = classes[i].asSubclass(CanDeviceQuery.class);
		// getConstructor finds only public constructors. A class without a public (MessageFilter,
		// int) constructor makes the factory constructor throw.
		previous = constructors.put(types[i], classes[i].getConstructor(MessageFilter.class, int.class));
		if (previous != null) {
		    throw new IllegalStateException("Collision between " + classes[i].getName() + ", and " + previous.getClass().getName());
		}
	    } catch (NoSuchMethodException e) {
		throw new IllegalStateException("Constructor not found for " + classes[i].getName(), e);
	    } catch (SecurityException e) {
		throw new IllegalStateException("Error accessing constructor for " + classes[i].getName(), e);
	    }
	}

	// Initialize identifications collection
	identificationListeners = new ConcurrentHashMap<MessageFilter, IdentificationListener>(3);

	// Initialize listeners;
	listeners = new HashSet<DeviceListener>();
    }

    /**
     * Get the factory singleton, creating it on first use.
     * @return the factory.
     */
    public static DeviceFactory getInstance() {
	// The lock makes creation happen once even when the first calls come from several threads.
	synchronized (lock) {
	    if (instance == null) {
		instance = new DeviceFactory();
	    }
	    if (instance == null) {
		throw new NullPointerException("Unable to create factory");
	    }
	    return instance;
	}
    }

    /**
     * Get device for given ID.
     * This returns an existing instance or creates a new instance 
     * of the registered type for the given ID.
     * 
     * @param id device ID.
     * @param adapter adapter the device is attached to.
     * @return the device, or null if it could not be created.
     */
    public TimedDevice getDevice(int id, MessageFilter adapter) {

	CanDeviceQuery device;

	// A cached device is returned only for the adapter it was created on. Asking for it through
	// another adapter throws.
	if (devices.containsKey(id)) {
	    device = devices.get(id);
	    if (!device.getAdapter().equals(adapter)) {
		throw new IllegalArgumentException("Multiple adapters not supported yet, we should use multimap.");
	    }
	    return device;
	}

	// get the ID for verification
	DeviceId did = DeviceRegistry.getInstance().getDevice(id);
	if (did.isValid() || did.isBroadcast()) {
	    throw new IllegalArgumentException("Not a valid concurrent device ID " + id);
	}

	// A type with no registered constructor falls back to BasicDevice. A constructor that throws
	// makes this method throw instead of falling back.
	Constructor<? extends CanDeviceQuery> ctor = constructors.get(did.getType());
	if (ctor != null) {
	    try {
		device = ctor.newInstance(adapter, id);
		logger.finest("Created device " + device);
	    } catch (InstantiationException e) {
		throw new IllegalStateException("Error creating device for " + did, e);
	    } catch (IllegalAccessException e) {
		throw new IllegalStateException("Error creating device for " + did, e);
	    } catch (IllegalArgumentException e) {
		throw new IllegalStateException("Error creating device for " + did, e);
	    } catch (InvocationTargetException e) {
		throw new IllegalStateException("Error creating device for " + did, e);
	    }
	} else {
	    device = null;
	}

	// includes unregistered devices
	if (device == null) {
	    device = new BasicDevice(adapter, id);
	    logger.finest("UnknownDevice " + device + " created");
	}

	// add to hash map
	CanDeviceQuery previous = devices.put(id, device);

	if (previous != null) {
	    if (previous.equals(device) || previous.getDeviceId().getId() == id || previous.getSerialNumber().equals(device.getSerialNumber())) {
		logger.warning("Same device " + previous + "=" + device);
	    } else {
		throw new IllegalStateException("Previous value not null!");
	    }
	}

	// Returns whatever the map now holds for the ID.
	return devices.get(id);
    }

    /**
     * Get device for a devices ID.
     * This returns an existing instance or creates a new instance 
     * for the devices id.
     * 
     * @param deviceId
     * @param adapter 
     * @return 
     */
    public TimedDevice getDevice(DeviceId deviceId, MessageFilter adapter) {
	return getDevice(deviceId.getId(), adapter);
    }

    /**
     * Get devices for given adapter.
     * @param adapter the adapter we are associated with.
     * @param discover whether to perform a discover.
     * @param discoveryTimeout timeout to wait for discover to complete.
     * @return list of devices found for adapter.
     */
    public List<Device> getDevicesByAdapter(MessageFilter adapter, boolean discover, long discoveryTimeout) {
	logger.entering(className, "getDevicesByAdapter", new Object[]{adapter, new Boolean(discover), new Long(discoveryTimeout)});
	if (discover) {
	    logger.fine("getDevicesByAdapter Performing discovery");
	    // performDiscovery only submits a task and returns. The list below therefore holds the
	    // devices known when this call runs, not those found by this discovery.
	    if (!performDiscovery(adapter, discoveryTimeout)) {
		logger.severe("Failed performing discovery");
	    }
	}
	List<Device> list = new ArrayList<Device>(devices.size());
	for (CanDeviceQuery device : devices.values()) {
	    if (adapter.equals(device.getAdapter())) {
		list.add(device);
	    }
	}
	logger.exiting(className, "getDevicesByAdapter", list);
	return list;
    }

    /**
     * Remove any cached instances of the given type.
     * @param deviceClass
     */
    public <T> void removeDevicesOfType(Class<T> deviceClass) {
	// The concurrent map's key iterator tolerates removal during the loop without
	// ConcurrentModificationException.
	for (int dId : devices.keySet()) {
	    if (deviceClass.isInstance(devices.get(dId))) {
		devices.remove(dId);
	    }
	}
    }

    /**
     * Add a device listener.
     * 
     * @param dl the device listener to add.
     */
    public boolean addListener(DeviceListener dl) {
	synchronized (listeners) {
	    // Returns true for an already-registered listener, the same as for a new one.
	    if (listeners.contains(dl)) {
		return true;
	    }
	    return listeners.add(dl);
	}
    }

    /**
     * Discover devices on the CAN bus.
     * This query is non-blocking with its effects existing in
     * devices being added to by getDevice() calls.
     * 
     * @param adapter CAN bus adapter to send query on.
     * @param delay time to wait for discovery to be completed. 
     * @return false if a discovery is already registered for the adapter.
     */
    public boolean performDiscovery(MessageFilter adapter, final long delay) {

	// Allows one discovery per adapter. The pool task adds the entry and removes it once the delay
	// is over.
	if (identificationListeners.containsKey(adapter)) {
	    logger.warning("Adapter '" + adapter + "' already registered, probably discovery already ongoing...");
	    return false; // already registered
	}

	DispatchPool.getPool().execute(new Runnable() {

	    private String threadName = "performDiscovery-" + discoveryCount++;
	    private Logger logger = Logger.getLogger(getClass().getName() + "." + threadName);

	    @Override
	    public void run() {
		logger.entering(threadName, "run");

		// register a handler for IdentificationMessages
		IdentificationListener handler = new IdentificationListener(adapter);
		identificationListeners.put(adapter, handler);
		if (!adapter.addListener(handler)) {
		    logger.severe("Error registering as CANListener!");
		    return; // failed not timed-out
		}

		// send query, responses will be sent as heard
		try {
		    // Sent only after the handler is registered with the adapter, so early responses are
		    // not lost.
		    adapter.sendMessage(new IdentifyQuery(DeviceRegistry.getInstance().getUnknownDevice(), 1));
		} catch (IOException e) {
		    logger.logp(Level.SEVERE, adapter.getClass().getName(), "sendCANMessage", "THROW", e);
		    logger.severe("Failed to send identification message!");
		    return; // failed not timed-out
		}

		// wait for query to return
		try {
		    // Responses are accepted only during this delay. An interrupt ends the wait early, and
		    // the cleanup below still runs.
		    Thread.sleep(delay);
		} catch (InterruptedException e) {
		    logger.logp(Level.SEVERE, Thread.class.getSimpleName(), "sleep", "THROW", e);
		}

		// unregister handler and cleanup
		adapter.removeListener(handler);
		identificationListeners.remove(adapter);

		// cancel any handlers not started
		handler.cancelHandlers();
		logger.exiting(threadName, "run");
	    }
	});

	return true;
    }

    /**
     * Get the polling interval.
     * @return polling interval.
     */
    public int getPollInterval() {
	return pollInterval;
    }

    /**
     * Get the timeout interval.
     * @return timeout interval.
     */
    public int getTimeout() {
	return timeout;
    }

    /**
     * Each of these lists is a snapshot of the devices map at call time.
     */
    public List<ControllableDevice> getBatteryDevices() {
	List<ControllableDevice> list = new ArrayList<ControllableDevice>(devices.size());
	for (CanDeviceQuery device : devices.values()) {
	    if (device instanceof ControllableDevice) {
		list.add((ControllableDevice) device);
	    }
	}
	return list;
    }

    public List<au.com.valnetor.SourceDevice> getControlDevices() {
	List<au.com.valnetor.SourceDevice> list = new ArrayList<au.com.valnetor.SourceDevice>(devices.size());
	for (CanDeviceQuery device : devices.values()) {
	    if (device instanceof au.com.valnetor.SourceDevice) {
		list.add((au.com.valnetor.SourceDevice) device);
	    }
	}
	return list;
    }

    public List<OutputDevice> getOutputDevices() {
	List<OutputDevice> list = new ArrayList<OutputDevice>(devices.size());
	for (CanDeviceQuery device : devices.values()) {
	    if (device instanceof OutputDevice) {
		list.add((OutputDevice) device);
	    }
	}
	return list;
    }
}
