package au.com.valnetor.battery.device;

import au.com.valnetor.OutputDevice;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.b.a.b.output.LoadsCurrentQuery;
import au.com.valnetor.b.a.b.output.LoadsCurrentResponse;
import au.com.valnetor.b.a.b.output.OutputCommand;
import au.com.valnetor.b.a.b.output.OutputQuery;
import au.com.valnetor.b.a.b.output.OutputResponse;
import au.com.valnetor.events.output.OutputEvent;
import au.com.valnetor.events.output.OutputCurrentChangedEvent;
import au.com.valnetor.events.output.OutputStateChangedEvent;
import au.com.valnetor.events.output.OutputTotalCurrentChangedEvent;
import au.com.valnetor.util.LongPair;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handler for all output related messages.
 * It has interface to get/query for all output related data, 
 * but also it will process all output messages and fire the events for those that cause the updates
 *
 */
final class OutputsManager {
	/**
	 * This class name
	 */
	public static final String simpleName = OutputsManager.class.getSimpleName();
	public static final String className = OutputsManager.class.getName();
	/**
	 * The logger of this class
	 */
	private static Logger log = Logger.getLogger(className);

	/**
	 * The device owner of this manager
	 */
	private CanDeviceQuery device;
	/**
	 * The interval to wait for some event while interrogating the device
	 */
	private long refreshInterval;
	/**
	 * The last total loads current
	 */
	private int lastOutput;
	/**
	 * The time of last update of total output
	 */
	private long lastTotalUpdate;
	/**
	 * The map of values of output values
	 */
	private Map<Integer, Map<OutputDevice.OutputEvent, LongPair>> outputValues;

	/**
	 * Constructor requiring an owner device
	 * 
	 * @param device the owner of this manager
	 */
	@SuppressWarnings("boxing")
	OutputsManager(CanDeviceQuery device) {
		if (null == device) {
			throw new NullPointerException("Owner can't be null");
		}
		if (!(device instanceof OutputDevice)) {
			throw new IllegalArgumentException("Owner must implement OutputsManagementDevice");
		}
		this.device = device;
		// Used both as the sleep time in milliseconds and as the divisor of the setOutput timeout.
		refreshInterval = 10;
		// -1 means no total has been received yet, so the first total that differs from -1 fires
		// an event.
		lastOutput = -1;
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero based, so 1 is February. These timestamps lie far in the past,
		// so the initial cache entries never count as fresh.
		cal.set(2000, 1, 1, 1, 1);
		lastTotalUpdate = cal.getTimeInMillis();
		cal = Calendar.getInstance();
		cal.set(2000, 1, 1, 1, 1, 1);
				
		OutputDevice dev = (OutputDevice)this.device;
		outputValues = new ConcurrentHashMap<Integer, Map<OutputDevice.OutputEvent,LongPair>>(dev.getOutputCount());
		// Keys run from 0 to getOutputCount() inclusive. With 14 outputs that gives 15 maps,
		// including index 0.
		for (int i = 0; i <= dev.getOutputCount(); ++i) {
			outputValues.put(i, Collections.synchronizedMap(new EnumMap<OutputDevice.OutputEvent, LongPair>(OutputDevice.OutputEvent.class)));
			for (OutputDevice.OutputEvent event : OutputDevice.OutputEvent.values()) {
				// unknown initial state
				outputValues.get(i).put(event, new LongPair(-1l, cal.getTimeInMillis()));
			}
		}
	}
	
	/**
	 * Builds the output event of a specific type.
	 * It will every time update the saved value!
	 * If the last saved value is different, the event will be returned.
	 * If the event is built from response to command, the event will be returned even if the value is
	 * the same as the old one.
	 * It return null if no output has occured from the last value!
	 * 
	 * @param output The output
	 * @param type The type of output event
	 * @param value the value to be compared against and stored
	 * @param responseToCommand true if this comes from a command response
	 * @return the output event or null if event cannot be built
	 */
	@SuppressWarnings("boxing")
	private OutputEvent<?> buildOutputEvent(int output, OutputDevice.OutputEvent type, int value, boolean responseToCommand) {
		OutputEvent<?> outEvent = null;
		log.finest("Updating output " + output + ", ev=" + type + ", val=" + value);
		LongPair newValue = new LongPair(value, Calendar.getInstance().getTimeInMillis());
		Map<OutputDevice.OutputEvent, LongPair> values = outputValues.get(output);
		// Only indices 0 to getOutputCount() have maps. Any other index, such as one coming from
		// DATA_ID_OUTPUT15 to OUTPUT32, throws here.
		if (null == values) {
			throw new NullPointerException("Map for output " + output + " is null");
		}
		LongPair oldValue = values.put(type, newValue);

		// If new value is different than old one, build & return the event
		if (null != oldValue && oldValue.first != newValue.first) {
			switch(type) {
			case OUTPUT_CURRENT_CHANGED:
				outEvent = new OutputCurrentChangedEvent((OutputDevice)device, output, (int)oldValue.first, (int)newValue.first);
				break;
			case OUTPUT_STATE_CHANGED:
				outEvent = new OutputStateChangedEvent((OutputDevice)device, output, 0 != oldValue.first, 0 != newValue.first);
				break;		
			case OUTPUT_TOTAL_CURRENT_CHANGED:
				// never supposed to be here
				throw new IllegalStateException("Not supposed to be here!");
			}
		} else if (responseToCommand) {
			switch(type) {
			case OUTPUT_CURRENT_CHANGED:
				outEvent = new OutputCurrentChangedEvent((OutputDevice)device, output, null != oldValue ? (int)oldValue.first : 0 , 
						(int)newValue.first);
				break;
			case OUTPUT_STATE_CHANGED:
				outEvent = new OutputStateChangedEvent((OutputDevice)device, output,
						null == oldValue ? 0 == newValue.first : 0 != oldValue.first, 0 != newValue.first);
				break;		
			case OUTPUT_TOTAL_CURRENT_CHANGED:
				// never supposed to be here
				throw new IllegalStateException("Not supposed to be here!");
			}
		}

		return outEvent;
	}
	
	/**
	 * Updates the cached values of total output.
	 * For every value of total current, it will update all the currents of the outputs
	 * and fire an event if the total has changed
	 * 
	 * @param total the total output to update
	 */
	@SuppressWarnings("boxing")
	private void setTotalOutput(int total) {
		// Every output entry gets the same total and timestamp, and an event fires only when the
		// total changed.
		int old = lastOutput;
		lastOutput = total;
		// for every output, fill in the same value
		lastTotalUpdate = Calendar.getInstance().getTimeInMillis();
		for (int i = 0; i <= ((OutputDevice)device).getOutputCount(); ++i) {
			outputValues.get(i).put(OutputDevice.OutputEvent.OUTPUT_TOTAL_CURRENT_CHANGED, new LongPair(lastOutput, lastTotalUpdate));
		}
		if (old != lastOutput) {
			OutputTotalCurrentChangedEvent change = new OutputTotalCurrentChangedEvent((OutputDevice)device, old, lastOutput);
			if (!device.fireDeviceEvent(change)) {
				log.warning("Failed to fire event " + change);
			}
		}
	}
	
	/**
	 * The routine for waiting for a specific event that could be queried
	 * 
	 * @param outputIndex the index
	 * @param ev the event to wait for
	 */
	@SuppressWarnings("boxing")
	private void waitForOutputResponse(int outputIndex, OutputDevice.OutputEvent ev) {
		// verify if the desired event has occurred
		LongPair val = outputValues.get(outputIndex).get(ev);
		// A refresh is needed when the value is still -1 or its timestamp is outside the device
		// delay. Attempts are timeBase / responseDelay, each sleeping responseDelay + 10 ms. For
		// example, 1000 / 100 gives 10 attempts of 110 ms. The response delay must not be zero.
		if (-1l == val.first || !device.isWithinDelay(val.second)) {
			// wait for it a maximum number of time
			long waitOp = device.getTimeBase() / device.getTimestamp();
			
			while(!device.isWithinDelay(outputValues.get(outputIndex).get(ev).second) && waitOp > 0) {
				// requests refresh
				try {
					if (!requestOutputRefresh(outputIndex, ev)) {
						throw new IllegalStateException("Error refreshing");
					}
				} catch (IOException ex) {
					throw new IllegalStateException("Error refreshing", ex);
				}
				// wait a bit
				try {
					Thread.sleep(device.getTimestamp() + 10);
				} catch (InterruptedException e) {
					// The interrupt is logged, the interrupt status is restored and the wait ends.
					log.logp(Level.SEVERE, "Thread", "sleep", "THROW", e);
					Thread.currentThread().interrupt();
					throw new IllegalStateException("Interrupted waiting for " + outputIndex + " " + ev + " response", e);
				}
				--waitOp;
			}
			
			if (waitOp <= 0 && !device.isWithinDelay(outputValues.get(outputIndex).get(ev).second)) {
				throw new IllegalStateException("Timedout waiting for " + outputIndex + " " + ev + " response");
			}
		}
		
	}
	
	/**
	 * Requests the refresh for one of the values.
	 * This should be fast, no waiting here
	 * 
	 * @param outputIndex The index of the output, starting on 1
	 * @param event The event
	 * @return true if the refresh message was sent
	 * @throws IOException if the refresh message cannot be sent
	 */
	private boolean requestOutputRefresh(int outputIndex, OutputDevice.OutputEvent event) throws IOException {
		switch(event) {
		case OUTPUT_TOTAL_CURRENT_CHANGED:
			return device.sendMessage(new LoadsCurrentQuery(device.getDeviceId()));
		case OUTPUT_STATE_CHANGED:
		case OUTPUT_CURRENT_CHANGED:
			OutputDevice dev = (OutputDevice)device;
			// Per-output queries are sent only for indices 1 to getOutputCount(). Index 0 with
			// these events ends in IllegalArgumentException, while the total query ignores the
			// index.
			if (outputIndex >= 1 && outputIndex <= dev.getOutputCount()) {
				return device.sendMessage(new OutputQuery(device.getDeviceId(), outputIndex));
			}
			break;
		}
		throw new IllegalArgumentException("Invalid combination " + outputIndex + ", " + event);
	}

	/**
	 * Retrieves the output value from the cache, if found within the time constraint
	 *
	 * @param outputIndex the index of the output value is desired
	 * @param event the event indication the required value
	 * @return the cached value
	 */
	int getOutputValue(int outputIndex, OutputDevice.OutputEvent event) {
		int val = 0;
		
		OutputDevice dev = (OutputDevice)device;
		// This accepts index 0, unlike setOutput, which requires 1 or more.
		if (outputIndex < 0 || outputIndex > dev.getOutputCount()) {
			throw new IllegalArgumentException("Output can only be 1-" + dev.getOutputCount());
		}
		
		// verify if the desired event was triggered
		waitForOutputResponse(outputIndex, event);

		// we have it here
		val = (int) outputValues.get(outputIndex).get(event).first;

		return val;
	}

	/**
	 * Sets an output state and, if a timeout is given, waits for the device to report the state.
	 * An IOException is thrown undeclared if the timeout expires.
	 * 
	 * @param output the output index, starting on 1
	 * @param value the desired state
	 * @param timeout the time to wait for the state report
	 * @return true if the reported state is the desired one
	 */
	@SuppressWarnings("boxing")
	boolean setOutput(int output, OutputDevice.OutputState value, long timeout) {
		try {
			// The check is waitCount < 0, so the loop may sleep waitCount + 1 times. For example,
			// a timeout of 50 gives waitCount 5 and at most 6 sleeps of 10 ms before the timeout.
			long waitCount = timeout / refreshInterval;
			boolean ok = true;
			
			OutputDevice dev = (OutputDevice)device;
			// check the range
			if (output < 1 || output > dev.getOutputCount()) {
				throw new IllegalArgumentException("Output can only be 1-" + dev.getOutputCount());
			}
			
			// send the command
			ok = device.sendMessage(new OutputCommand(device.getDeviceId(), output, value));
			
			if (!ok) {
				// cannot send out - return false without checking
				return false;
			} else if (timeout > 0) {
				// verify local changed until timeout expires
				long refTime = Calendar.getInstance().getTimeInMillis();
				
				// The loop waits for any state report stamped at or after the command time, not
				// for the requested value.
				while (outputValues.get(output).get(OutputDevice.OutputEvent.OUTPUT_STATE_CHANGED).second < refTime) {
					if (waitCount < 0) {
						throw new IOException("Timed out sending set output " + output + " to " + value);
					}
					try {
						Thread.sleep(refreshInterval);
					} catch (InterruptedException e) {
						log.logp(Level.SEVERE, "Thread", "sleep", "THROW", e);
					}
					--waitCount;
				}
			}

			// check the local is the same
			ok = outputValues.get(output).get(OutputDevice.OutputEvent.OUTPUT_STATE_CHANGED).first == value.getValue();
			
			return ok;
		} catch (IOException e) {
			// The IOException leaves this method unchecked, so callers are not forced to catch it.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Processes the message if is an output related message
	 * @param message the message sent
	 * @return true if the message was processed.
	 */
	boolean processMessage(Message2 message) {
		
		// getCount() holds the message type here, and only query responses, announcements and
		// command responses are processed.
		if (MessageType.MSG_QUERY_RESP != message.getType() 
				&& MessageType.MSG_ANNOUNCE != message.getType()
				&& MessageType.MSG_CMD_RESP != message.getType()) {
			return false;
		}
		
		switch(message.getDataId()) {
		case DATA_ID_OUTPUT:
		case DATA_ID_OUTPUT1:
		case DATA_ID_OUTPUT2:
		case DATA_ID_OUTPUT3:
		case DATA_ID_OUTPUT4:
		case DATA_ID_OUTPUT5:
		case DATA_ID_OUTPUT6:
		case DATA_ID_OUTPUT7:
		case DATA_ID_OUTPUT8:
		case DATA_ID_OUTPUT9:
		case DATA_ID_OUTPUT10:
		case DATA_ID_OUTPUT11:
		case DATA_ID_OUTPUT12:
		case DATA_ID_OUTPUT13:
		case DATA_ID_OUTPUT14:
		case DATA_ID_OUTPUT15:
		case DATA_ID_OUTPUT16:
		case DATA_ID_OUTPUT17:
		case DATA_ID_OUTPUT18:
		case DATA_ID_OUTPUT19:
		case DATA_ID_OUTPUT20:
		case DATA_ID_OUTPUT21:
		case DATA_ID_OUTPUT22:
		case DATA_ID_OUTPUT23:
		case DATA_ID_OUTPUT24:
		case DATA_ID_OUTPUT25:
		case DATA_ID_OUTPUT26:
		case DATA_ID_OUTPUT27:
		case DATA_ID_OUTPUT28:
		case DATA_ID_OUTPUT29:
		case DATA_ID_OUTPUT30:
		case DATA_ID_OUTPUT31:
		case DATA_ID_OUTPUT32:
			// extract the values from message; a command response always builds the events
			boolean responseOnly = MessageType.MSG_CMD_RESP == message.getType();

			OutputResponse msg = (OutputResponse)message;
			
			// The output index comes from getHardwareRevision(), the current from getValue(), and
			// the state from getHardwareVersion().getValue().
			OutputEvent<?> current = buildOutputEvent(msg.getHardwareRevision(), OutputDevice.OutputEvent.OUTPUT_CURRENT_CHANGED, msg.getValue(), responseOnly);
			OutputEvent<?> state = buildOutputEvent(msg.getHardwareRevision(), OutputDevice.OutputEvent.OUTPUT_STATE_CHANGED, msg.getHardwareVersion().getValue(), responseOnly);

			if (current != null && !device.fireDeviceEvent(current)) {
				log.warning("Failed to fire event " + current);
			}
			if (state != null && !device.fireDeviceEvent(state)) {
				log.warning("Failed to fire event " + state);
			}
			return true;
			
		// The total current is not an error path here and the method returns true.
		case DATA_ID_LOADS_CURRENT:
			// loads current for all outputs
			setTotalOutput(((LoadsCurrentResponse)message).getValue());
			break;
			
		default:
				return false;
		}
		
		return true;
	}

	/**
	 * @return a string representation of this object
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + device + ")";
	}

	/**
	 * Rethrows a checked exception without declaring it
	 * 
	 * @param thrown the exception to rethrow
	 * @return never returns
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the checked exception is thrown unchanged. The return
		// type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

}
