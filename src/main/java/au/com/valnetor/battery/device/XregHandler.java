/*
 * Caches extended register values per address, each stored as a LongPair of the value and the time
 * it was received. getXreg returns the cached value while the owning device judges that timestamp
 * to be within its delay. Otherwise it sends register queries every 300 ms and sleeps until
 * processResponse, fed with incoming responses, stores a newer entry or a retry budget runs out.
 * processResponse updates only addresses that getXreg has already put in the map. All map access
 * is synchronized on the map itself.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.ValueDevice;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.XregHashQuery;
import au.com.valnetor.message.XregHashResponse;
import au.com.valnetor.message.XregQuery;
import au.com.valnetor.message.XregResponse;
import au.com.valnetor.util.LongPair;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

class XregHandler {
	public static final String simpleName= XregHandler.class.getSimpleName();
	public static final String className= XregHandler.class.getName();

	private static Logger logger= Logger.getLogger(className);
	private CanDeviceQuery device;

	/**
	 * first holds the value and second the time in milliseconds when it was stored.
	 */
	private Map<Integer, LongPair> xregs;
	private long refreshIntervalMs;

	XregHandler(CanDeviceQuery device) {
		if (null==device) throw new NullPointerException("Owner device cannot be null");
		if (!(device instanceof ValueDevice)) throw new IllegalArgumentException("Owner device must implement XregDevice");
		this.device= device;
		xregs= new HashMap<Integer, LongPair>(20);
		refreshIntervalMs= 300;
	}

	private int getXreg(int address, boolean useHash) {
		// Retry budget from the device time base. With a time base of 3000 ms this is 10, so a
		// register that never answers is queried 12 times across 11 sleeps of 300 ms before
		// IllegalStateException.
		long refreshes= device.getTimeBase() / refreshIntervalMs;

		long lastUpdate;
		synchronized (xregs) {
			// An unseen address gets value -1 with an old timestamp for isWithinDelay to judge;
			// the entry also lets processResponse accept the reply for this address.
			if (!xregs.containsKey(address)) {
				Calendar time= Calendar.getInstance();
				time.set(2000, 1, 1);
				logger.finer("Reset "+address+" to "+time.getTimeInMillis());
				xregs.put(address, new LongPair(-1, time.getTimeInMillis()));
			}
			lastUpdate= xregs.get(address).second;
		}
		if (device.isWithinDelay(lastUpdate)) {
			logger.finest("Xreg "+address+" time="+lastUpdate+" valid");
			synchronized (xregs) {
				return (int)xregs.get(address).first;
			}
		} else {
			logger.finer("Xreg "+address+" time "+lastUpdate+" invalid current="+Calendar.getInstance().getTimeInMillis());
		}

		// The loop only sends, sleeps and rereads the timestamp, so it ends only when
		// processResponse, running on another thread, has stored a response that isWithinDelay
		// accepts.
		while (!device.isWithinDelay(lastUpdate)) {
			try {
				// keeps the IOException handler below reachable
				if (false) throw (IOException)null;
				if (!device.sendMessage(useHash ? new XregHashQuery(device.getDeviceId(), address) : new XregQuery(device.getDeviceId(), address))) {
					throw new IllegalStateException("Failed sending get xreg");
				}
			} catch (IOException ex) {
				throw new IllegalStateException("Failed sending get xreg!", ex);
			}

			if (0>refreshes) throw new IllegalStateException("Timed out sending get xreg "+address);
			try {
				Thread.sleep(refreshIntervalMs);
			} catch (InterruptedException ex) {
				logger.logp(Level.SEVERE, "Thread", "sleep", "THROW", ex);
				Thread.currentThread().interrupt();
				throw new IllegalStateException("Interrupted waiting for xreg "+address, ex);
			}
			refreshes--;
			synchronized (xregs) {
				lastUpdate= xregs.get(address).second;
			}
		}

		logger.finest("Xreg "+address+" set time to "+lastUpdate);
		synchronized (xregs) {
			return (int)xregs.get(address).first;
		}
	}

	/**
	 * Uses plain XregQuery messages, not the hash form.
	 */
	int getXreg(int address) {
		return getXreg(address, false);
	}
	
	boolean processResponse(Message2 msg) {
		if (MessageType.MSG_CMD_RESP == msg.getType() || MessageType.MSG_QUERY_RESP == msg.getType()) {
			boolean result= false;
			switch (msg.getDataId()) {
				case DATA_ID_XREG:
					XregResponse xr= (XregResponse)msg;
					LongPair oldValue;
					synchronized (xregs) {
						// Replies for addresses never requested through getXreg are ignored and
						// return false.
						if (!xregs.containsKey(xr.getFirstValue())) return false;
						oldValue= xregs.put(xr.getFirstValue(), new LongPair(xr.getSecondValue(), Calendar.getInstance().getTimeInMillis()));
					}
					logger.finest(new StringBuilder().append("Replaced XREG ").append(xr.getFirstValue()).append(" value ").append(oldValue.first).append(" --> ").append(xr.getSecondValue()).toString());

					result= true;
					break;
				case DATA_ID_XREG_BY_HASH:
					XregHashResponse xrh= (XregHashResponse)msg;
					LongPair oldHashValue;
					synchronized (xregs) {
						if (!xregs.containsKey(xrh.getFirstValue())) return false;
						oldHashValue= xregs.put(xrh.getFirstValue(), new LongPair(xrh.getSecondValue(), Calendar.getInstance().getTimeInMillis()));
					}
					logger.finest(new StringBuilder().append("Replaced XREG ").append(xrh.getFirstValue()).append(" value ").append(oldHashValue.first).append(" --> ").append(xrh.getSecondValue()).toString());

					result= true;
					break;
				default: { }
			}
			return result;
		}
		return false;
	}

	public String toString() {
		return getClass().getSimpleName()+"("+device+")";
	}

}
