/*
 * Maps numeric device IDs to shared DeviceId objects and creates each one on first request. A
 * sorted table of inclusive ID ranges is searched with binary search. IDs below a range's end are
 * built through the range's int constructor, and the end ID itself gets the range's no-argument
 * broadcast class. Each created object is cached under its ID, so later lookups return the same
 * instance. IDs outside every range give null, and 32767 maps to the unknown device.
 */
package au.com.valnetor.device;

import au.com.valnetor.protocol.DeviceId;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.logging.Logger;

public final class DeviceRegistry {

	private static Logger logger = Logger.getLogger(DeviceRegistry.class.getName());
	private static DeviceRegistry instance = null;
	/**
	 * Cache of created devices keyed by ID; an ID appears here only after getDevice has built it.
	 */
	private HashMap<Integer, DeviceId> deviceCache = new HashMap<Integer, DeviceId>(Short.MAX_VALUE);
	/**
	 * The entries must stay sorted by start, with no overlapping ranges, or the binary search in
	 * getDevice misses some of them.
	 */
	private RangeEntry[] rangeTable = new RangeEntry[10];
	private RangeComparator rangeComparator;

	@SuppressWarnings("unchecked")
	private DeviceRegistry() {
		try {
			rangeTable[0] = new RangeEntry(16, 19, Bp35Device.class, Bp35Device19.class);
			rangeTable[1] = new RangeEntry(20, 23, J35Device.class, J35Device23.class);
			rangeTable[2] = new RangeEntry(32, 35, Trek2Device.class, Trek2Device35.class);
			rangeTable[3] = new RangeEntry(36, 39, Cn101Device.class, Cn101Device39.class);
			rangeTable[4] = new RangeEntry(40, 43, Ble2CanDevice.class, Ble2CanDevice43.class);
			rangeTable[5] = new RangeEntry(44, 47, RvViewDevice.class, RvViewDevice47.class);
			rangeTable[6] = new RangeEntry(128, 131, BatteryCheckDevice.class, BatteryCheckDevice131.class);
			rangeTable[7] = new RangeEntry(16384, 16387, CanAccessPointDevice.class, CanAccessPointDevice16387.class);
			rangeTable[8] = new RangeEntry(16400, 16415, GenericDevice.class, GenericDevice16415.class);
			// Sentinel entry for 32767. Because start equals end, the constructor branch never
			// runs for it, so its null device class is never used.
			rangeTable[9] = new RangeEntry(Short.MAX_VALUE, Short.MAX_VALUE, null, UnknownDevice.class);
		} catch (SecurityException e) {
			throw new IllegalStateException(e);
		}
		rangeComparator = new RangeComparator();
	}

	/**
	 * Creates the registry on the first call and returns that same instance on every later call.
	 */
	public static DeviceRegistry getInstance() {
		if (instance == null) {
			instance = new DeviceRegistry();
		}
		DeviceRegistry result = instance;
		if (result == null) {
			throw new IllegalStateException("instance is still null!");
		}
		return result;
	}

	public DeviceId getDevice(int id) {
		logger.entering(toString(), "int2deviceId", id);
		if (!deviceCache.containsKey(id)) {
			// We don't have it, so go create it.
			int found = Arrays.binarySearch(rangeTable, new RangeEntry(id, id, null, null), rangeComparator);
			if (found >= 0) {
				RangeEntry range = rangeTable[found];
				// End is exclusive here, so the range's last ID skips this branch and reaches the
				// broadcast branch below. For example, 45 builds RvViewDevice(45).
				if (range.start <= id && id < range.end) {
					Constructor<? extends DeviceId> ctor;
					try {
						ctor = range.deviceClass.getDeclaredConstructor(int.class);
						ctor.setAccessible(true);
					} catch (NoSuchMethodException e) {
						Constructor<?>[] ctors = range.deviceClass.getDeclaredConstructors();
						logger.info(
								"Couldn't find constructor(" + e.getMessage() + "," + id + "," + found + "," + range + "), constructors="
										+ Arrays.toString(ctors));
						throw new IllegalStateException(e);
					} catch (SecurityException e) {
						throw new IllegalStateException(e);
					}

					DeviceId dev;
					try {
						// Any exception thrown by the device constructor arrives wrapped in
						// InvocationTargetException and is rethrown as IllegalStateException.
						dev = ctor.newInstance(id);
					} catch (InstantiationException e) {
						throw new IllegalStateException(e);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (IllegalArgumentException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						throw new IllegalStateException(e);
					}
					// put returns the earlier mapping. The cache was checked just above, so a
					// non-null value means a duplicate, and the method throws.
					dev = deviceCache.put(id, dev);
					if (dev != null) {
						throw new IllegalStateException("Duplicate " + id + ", " + dev + ", " + deviceCache.get(id));
					}
				}
				// The range's last ID, for example 47, gets a no-argument instance of the
				// broadcast class, here RvViewDevice47.
				if (range.end == id) {
					DeviceId dev;
					try {
						dev = deviceCache.put(id, range.broadcastClass.newInstance());
					} catch (InstantiationException e) {
						throw new IllegalStateException(e);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (IllegalArgumentException e) {
						throw new IllegalStateException(e);
					}
					if (dev != null) {
						throw new IllegalStateException("Duplicate bcast " + id + ", " + dev + ", " + deviceCache.get(id));
					}
				}
			}
		}

		DeviceId ret = deviceCache.get(id);
		logger.exiting(toString(), "int2deviceId", "id=" + ret);
		return ret;
	}

	/**
	 * The cast holds because the sentinel range maps 32767 to UnknownDevice.
	 */
	public UnknownDevice getUnknownDevice() {
		return (UnknownDevice) getDevice(Short.MAX_VALUE);
	}

	/**
	 * An inclusive ID range, the class built for IDs below its end, and the class built for the
	 * end itself. A search key puts the ID in both bounds and leaves both classes null.
	 */
	private class RangeEntry {
		public int start, end;
		public Class<? extends DeviceId> deviceClass;
		public Class<? extends DeviceId> broadcastClass;

		public RangeEntry(int start, int end, Class<? extends DeviceId> deviceClass, Class<? extends DeviceId> broadcastClass) {
			this.start = start;
			this.end = end;
			this.deviceClass = deviceClass;
			this.broadcastClass = broadcastClass;
		}

		@Override
		public String toString() {
			return super.toString() + "<" + start + "," + end + "," + deviceClass + "," + broadcastClass + ">";
		}
	}

	// Treats a key as equal to an entry when the key's start lies within the entry's range
	private class RangeComparator implements Comparator {
		/**
		 * Arrays.binarySearch passes the table entry as r1 and the search key as r2. A key inside
		 * [start, end] compares as equal; otherwise the sign of the start difference steers the
		 * search. For example, entry 40 against key 45 gives -5, so the search moves right.
		 */
		public int compareRanges(RangeEntry r1, RangeEntry r2) {
			if (r1.start <= r2.start && r2.start <= r1.end) {
				return 0;
			} else {
				return r1.start - r2.start;
			}
		}

		public int compare(Object r1, Object r2) {
			return compareRanges((RangeEntry) r1, (RangeEntry) r2);
		}
	}

}
