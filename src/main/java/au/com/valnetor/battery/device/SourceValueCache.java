package au.com.valnetor.battery.device;

import au.com.valnetor.BatterySourceDevice;
import au.com.valnetor.BatterySourceDevice.SourceProperty;
import au.com.valnetor.BatterySourceDevice.SourceType;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.battery.message.BatteryPreconditionsGet;
import au.com.valnetor.battery.message.OutputConditionsResponse;
import au.com.valnetor.battery.message.StatusFlagsResponse;
import au.com.valnetor.b.a.b.sensor.AcCurrentQuery;
import au.com.valnetor.b.a.b.sensor.AcCurrentResponse;
import au.com.valnetor.b.a.b.sensor.AuxCurrentQuery;
import au.com.valnetor.b.a.b.sensor.AuxCurrentResponse;
import au.com.valnetor.b.a.b.sensor.AuxVoltageQuery;
import au.com.valnetor.b.a.b.sensor.AuxVoltageResponse;
import au.com.valnetor.b.a.b.sensor.SolCurrentQuery;
import au.com.valnetor.b.a.b.sensor.SolCurrentResponse;
import au.com.valnetor.b.a.b.sensor.SolVoltageQuery;
import au.com.valnetor.b.a.b.sensor.SolVoltageResponse;
import au.com.valnetor.events.source.SourceStatusEvent;
import au.com.valnetor.events.source.SourceValueEvent;
import au.com.valnetor.util.LongPair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Caches the values of the external sources of an {@link BatterySourceDevice}
 * and fires events when they change.
 */
final class SourceValueCache {

	public static final String simpleName = ControlSender.class.getSimpleName();
	public static final String qualifiedName = ControlSender.class.getName();

	private static Logger logger = Logger.getLogger(SourceValueCache.qualifiedName);
	
	/**
	 * Holds an BatterySourceDevice as a CanDeviceQuery; the constructor rejects any other owner,
	 * so the casts to BatterySourceDevice below cannot fail.
	 */
	private CanDeviceQuery owner;
	
	// Each (type, property) holds a (value, timestamp) pair. The actual value
	// remains an int and the timestamp records when it was last refreshed,
	// so that the device is queried again if the value is too old.
	private Map<SourceType, Map<SourceProperty, LongPair>> values;

	SourceValueCache(CanDeviceQuery owner) {		
		if (null == owner) {
			throw new NullPointerException("Owner device cannot be null");
		}
		
		if (!(owner instanceof BatterySourceDevice)) {
			throw new IllegalArgumentException("Owner must be an BatterySourceDevice");
		}
				
		// For the initial values of (cacheValue, timestamp) we should put a timestamp
		// that is likely to be far in the past so that the value will demonstrably be
		// refreshed by a query, instead of "initial" values not yet having arrived
		Calendar initial = Calendar.getInstance();
		// Any fixed time well before now works here; only its age relative to the owner's delay
		// matters.
		initial.set(2000, 1, 1, 1, 1, 1);
		
		this.owner = owner;
		// Both map levels are synchronized so that handle can replace pairs while awaitValue and
		// getValue read them. Every (type, property) entry is filled in advance, so get never
		// returns null.
		this.values = Collections.synchronizedMap(new EnumMap<SourceType, Map<SourceProperty, LongPair>>(SourceType.class));
		for (SourceType st : SourceType.values()) {
			this.values.put(st, Collections.synchronizedMap(new EnumMap<SourceProperty, LongPair>(SourceProperty.class)));
			for (SourceProperty sp : SourceProperty.values()) {
				// A first of -1 marks a value never received. Since the previous pair is never
				// null, the first real value (0 or 1 for the flags) counts as a change.
				this.values.get(st).put(sp, new LongPair(-1,initial.getTimeInMillis()));
			}
		}
	}
	
	/**
	 * Set a value and return a boolean to say whether, if it does not
	 * match the previous value, an event needs to be fired.
	 * 
	 * @param st SourceType of the value being updated
	 * @param sp SourceProperty of the value being updated
	 * @param v the new value for the given type of value
	 */
	private boolean storeValueSilently(SourceType st, SourceProperty sp, int v) {
		// Compares only the value, not the timestamp, so an unchanged reply still refreshes the
		// timestamp but reports no change.
		logger.entering(this.toString(), "updateValueNoFire",  new Object[]{st, sp, v});
		
		LongPair newval = new LongPair(v,Calendar.getInstance().getTimeInMillis());
		// put returns the replaced pair in one synchronized call, so the comparison uses exactly
		// the value that was overwritten.
		LongPair oldval = this.values.get(st).put(sp, newval);
		if (oldval != null && oldval.first != newval.first) {
			logger.exiting(this.toString(), "updateValueNoFire", true);
			return true;
		}
		logger.exiting(this.toString(), "updateValueNoFire", false);
		return false;
	}
	
	// Queries the device until the cached value is recent enough, or times out
	private void awaitValue(SourceType st, SourceProperty sp) {
		LongPair curr = this.values.get(st).get(sp);
		// A stored -1 always enters this branch. A fresh timestamp still ends the loop at once.
		if (-1 == curr.first || !owner.isWithinDelay(curr.second)) {
			// Number of query attempts, e.g. a time base of 1000 and a timestamp of 100 gives 10
			// attempts, about 110 ms apart. getTimestamp() must not be 0 or this division throws
			// ArithmeticException.
			long cmds = (owner.getTimeBase()/owner.getTimestamp());		
			// Re-read the map on each pass, because the reply is stored by handle as a new pair
			// and curr no longer reflects it.
			while (!owner.isWithinDelay(this.values.get(st).get(sp).second) && cmds > 0) {
				try {
					// A send that reports failure aborts at once instead of using up the remaining
					// attempts.
					if (!this.refreshValue(st, sp)) {
						throw new IllegalStateException("Error refreshing");
					}
				}
				catch (IOException ioe) {
					throw new IllegalStateException("Error refreshing", ioe);
				}
				
				// Waits one timestamp plus 10 ms for the reply. An interrupt is logged, the
				// interrupted status is restored and the wait ends.
				try {Thread.sleep(owner.getTimestamp()+10);}
				catch (InterruptedException ie) {
					logger.logp(Level.SEVERE, "Thread", "sleep", "THROW", ie);
					Thread.currentThread().interrupt();
					throw new IllegalStateException("Interrupted waiting for " + st + ", " + sp + " response", ie);
				}
				cmds--;
			}
			
			// Thrown once the attempts run out without a fresh value.
			if (!owner.isWithinDelay(this.values.get(st).get(sp).second)) {
				throw new IllegalStateException("Timedout waiting for " + st + ", " + sp + " response");
			}
		}
	}
	
	/**
	 * Update the currently cached value of a particular Type, Value
	 * 
	 * @param st SourceType of the value being updated
	 * @param sp SourceProperty of the value being updated
	 * @param v the new value for the given type of value
	 */
	private boolean storeValueAndFire(SourceType st, SourceProperty sp, int v) {
		// Returns false only when firing the event fails. An unchanged value returns true without
		// firing.
		logger.entering(this.toString(), "updateValue",  new Object[]{st, sp, v});
		
		LongPair newval = new LongPair(v,Calendar.getInstance().getTimeInMillis());
		LongPair oldval = this.values.get(st).put(sp, newval);
		if (oldval != null && oldval.first != newval.first) {
			// The casts to int are lossless because every value stored here came from an int.
			SourceValueEvent svc = new SourceValueEvent((BatterySourceDevice)owner, sp, st, (int)oldval.first, (int)newval.first);
			if (!owner.fireDeviceEvent(svc)) {
				logger.warning("Failed to fire event " + svc);
				return false;
			}
		}
		logger.exiting(this.toString(), "updateValue", true);
		return true;
	}

	/**
	 * Sends the query whose reply updates (st, sp). Returns the result of sendMessage; the value
	 * itself is stored later by handle.
	 */
	private boolean refreshValue(SourceType st, SourceProperty sp) throws IOException {
		Message2 msg = null;
		switch (sp) {
			case SOURCE_CURRENT: {
				switch (st) {
					case AC: {msg = new AcCurrentQuery(this.owner.getDeviceId()); break;}
					case SOLAR: {msg = new SolCurrentQuery(this.owner.getDeviceId()); break;}
					case AUX: {msg = new AuxCurrentQuery(this.owner.getDeviceId()); break;}
				}
				break;
			}
			// AC has no voltage query here, so that combination ends at the null check below.
			case SOURCE_VOLTAGE: {
				switch (st) {

					case SOLAR: {msg = new SolVoltageQuery(this.owner.getDeviceId()); break;}
					case AUX: {msg = new AuxVoltageQuery(this.owner.getDeviceId()); break;}
				}
				break;
			}
			case SOURCE_AVAILABILITY:
			// Availability and usage share one query for every source type.
			case SOURCE_USAGE: {
				msg = new BatteryPreconditionsGet(this.owner.getDeviceId());
				break;
			}
		}
		if (null == msg) {
			throw new IllegalArgumentException("Unexpected combination " + st + ", " + sp);
		}
		return this.owner.sendMessage(msg);
	}
	
	/**
	 * May block for up to about attempts × (timestamp + 10) ms. Throws IllegalStateException on a
	 * failed send or a timeout.
	 */
	public int getValue(SourceType st, SourceProperty sp) {
		this.awaitValue(st, sp);
		return (int)this.values.get(st).get(sp).first;
	}

	boolean handle(Message2 msg) {
		
		logger.entering(this.toString(), "processMessage", msg);
		
		// Other message types return false so the caller can handle them.
		if (MessageType.MSG_QUERY_RESP == msg.getType()
				|| MessageType.MSG_ANNOUNCE == msg.getType()
				|| MessageType.MSG_CMD_RESP == msg.getType()) {
			switch (msg.getDataId()) {
				
				case DATA_ID_SOL_CURRENT:{
					this.storeValueAndFire(SourceType.SOLAR, SourceProperty.SOURCE_CURRENT, ((SolCurrentResponse)msg).getValue());
					return true;
				}
				case DATA_ID_SOL_VOLTAGE:{
					this.storeValueAndFire(SourceType.SOLAR, SourceProperty.SOURCE_VOLTAGE, ((SolVoltageResponse)msg).getValue());
					return true;
				}
				
				case DATA_ID_AUX_CURRENT:{
					this.storeValueAndFire(SourceType.AUX, SourceProperty.SOURCE_CURRENT, ((AuxCurrentResponse)msg).getValue());
					return true;
				}
				case DATA_ID_AUX_VOLTAGE:{
					this.storeValueAndFire(SourceType.AUX, SourceProperty.SOURCE_VOLTAGE, ((AuxVoltageResponse)msg).getValue());
					return true;
				}
				
				case DATA_ID_AC_CURRENT:{
					this.storeValueAndFire(SourceType.AC, SourceProperty.SOURCE_CURRENT, ((AcCurrentResponse)msg).getValue());
					return true;
				}
				
				// All flags are stored first and the events are fired afterwards, so listeners see
				// every flag of this message already updated.
				case DATA_ID_OUTPUTS_CONDTNS:{					
					OutputConditionsResponse ocr = (OutputConditionsResponse)msg;
					
					ArrayList<SourceStatusEvent> changes = new ArrayList<SourceStatusEvent>(5);

					// It is a 0-length array here if nothing changes; or
					// Populate the array list with the delta events
					if (this.storeValueSilently(SourceType.AC, SourceProperty.SOURCE_AVAILABILITY, ocr.isAcAvailable()?1:0)) {
						// The old state is taken as the negation of the new one. A first change
						// from -1 to 0 is therefore reported as true to false.
						changes.add(new SourceStatusEvent((BatterySourceDevice)this.owner, SourceProperty.SOURCE_AVAILABILITY,
								SourceType.AC, !(ocr.isAcAvailable()), ocr.isAcAvailable()));
					}
					if (this.storeValueSilently(SourceType.AUX, SourceProperty.SOURCE_AVAILABILITY, ocr.isAuxAvailable()?1:0)) {
						changes.add(new SourceStatusEvent((BatterySourceDevice)this.owner, SourceProperty.SOURCE_AVAILABILITY,
								SourceType.AUX, !(ocr.isAuxAvailable()), ocr.isAuxAvailable()));
					}
					// Only AUX and SOLAR carry a usage flag in this message.
					if (this.storeValueSilently(SourceType.AUX, SourceProperty.SOURCE_USAGE, ocr.isAuxInUse()?1:0)) {
						changes.add(new SourceStatusEvent((BatterySourceDevice)this.owner, SourceProperty.SOURCE_USAGE,
								SourceType.AUX, !(ocr.isAuxInUse()), ocr.isAuxInUse()));
					}
					if (this.storeValueSilently(SourceType.SOLAR, SourceProperty.SOURCE_AVAILABILITY, ocr.isSolarAvailable()?1:0)) {
						changes.add(new SourceStatusEvent((BatterySourceDevice)this.owner, SourceProperty.SOURCE_AVAILABILITY,
								SourceType.SOLAR, !(ocr.isSolarAvailable()), ocr.isSolarAvailable()));
					}
					if (this.storeValueSilently(SourceType.SOLAR, SourceProperty.SOURCE_USAGE, ocr.isSolarInUse()?1:0)) {
						changes.add(new SourceStatusEvent((BatterySourceDevice)this.owner, SourceProperty.SOURCE_USAGE,
								SourceType.SOLAR, !(ocr.isSolarInUse()), ocr.isSolarInUse()));
					}

					// Fire the events
					for (SourceStatusEvent sse : changes) {
						if (!this.owner.fireDeviceEvent(sse)) {
							logger.warning("Failed to fire event " + sse);
						}
					}
					logger.exiting(this.toString(), "processMessage", "true 2");
					return true;
				}
				case DATA_ID_STATUS_FLAGS: {
					StatusFlagsResponse sfr = (StatusFlagsResponse)msg;
					
					// Infer solar inuse status. SI flag plus solar current >0
					int inuse = 0;
					// && skips getValue when the SI flag is clear. Otherwise getValue may send a
					// solar current query and block until a fresh value arrives or it times out.
					if (sfr.isSi() && this.getValue(SourceType.SOLAR, SourceProperty.SOURCE_CURRENT) > 0) {
						inuse = 1;
					}
					
					if (this.storeValueSilently(SourceType.SOLAR, SourceProperty.SOURCE_USAGE, inuse)) {
						SourceStatusEvent sse = new SourceStatusEvent((BatterySourceDevice)this.owner, SourceProperty.SOURCE_USAGE,
								SourceType.SOLAR, !(inuse != 0), inuse != 0);
						if (!this.owner.fireDeviceEvent(sse)) {
							logger.warning("Failed to fire event " + sse);
						}
					}
					logger.exiting(this.toString(), "processMessage", "true 3");
					return true;
				}
			}
			
			// Something was returned but was not processed
			logger.exiting(this.toString(), "processMessage", "false 4");
			return false;
		}
		
		// Nothing was returned
		logger.exiting(this.toString(), "processMessage", "false 1");
		return false;
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.owner + ")";
	}	
}
