/*
 * Tracks sensor temperatures for a device that is both a CanDeviceQuery and a TempDevice, with
 * sensors numbered from 1 to its sensor count. getSensorTemperatureCelcius asks the owning device
 * to refresh one Sensor through queryItemDefault, then returns that Sensor's cached value.
 * processMessage handles incoming responses and announcements. It stores each new reading in the
 * matching Sensor and fires a TemperatureChangedEvent on the device when the value differs. Each
 * Sensor is a timed query item bound to the owning device, and its trySend builds the TempQuery
 * for its own number.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.TempDevice;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.can.protocol.message.temperature.TempQuery;
import au.com.valnetor.can.protocol.message.temperature.TempResponse;
import au.com.valnetor.events.temperature.TemperatureChangedEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

final class TemperatureSensorHandler {
	public static final String simpleName= TemperatureSensorHandler.class.getSimpleName();
	public static final String className= TemperatureSensorHandler.class.getName();
	
	private static Logger logger= Logger.getLogger(className);
	/**
	 * Keyed by sensor number from 1 to getTempCount() and filled once in the constructor; no entry
	 * is removed anywhere in this class.
	 */
	private Map<Integer, Sensor> sensors;

	private CanDeviceQuery device;
	
	TemperatureSensorHandler(CanDeviceQuery device) {
		if (null==device) throw new NullPointerException("Owner device cannot be null");
		if (!(device instanceof TempDevice)) throw new IllegalArgumentException("Owner device must implement temperature sensor device");
		this.device= device;
		sensors= new ConcurrentHashMap<Integer, Sensor>(((TempDevice)this.device).getTempCount());

		for (int i=1; i<=((TempDevice)this.device).getTempCount(); ++i)
			sensors.put(i, new Sensor(i));
	}

	/**
	 * Accepts sensor numbers from 1 to getTempCount() and throws if the device reports a failed
	 * refresh; the result is Integer.MIN_VALUE if no reading has ever been stored for that sensor.
	 */
	public int getSensorTemperatureCelcius(int sensor) {
		logger.entering(toString(), "getSensorTemperatureCelcius", sensor);
		
		if (0>=sensor || sensor>((TempDevice)device).getTempCount()) throw new IllegalArgumentException("Sensor number out of range, must be 0-"+(((TempDevice)device).getTempCount()-1)+" ("+sensor+")");
		if (!sensors.containsKey(sensor)) throw new IllegalStateException("Sensor "+sensor+" test is not populated!");
		
		if (!device.queryItemDefault(sensors.get(sensor))) throw new IllegalStateException("Error refreshing sensoe "+sensor+"!");
		int result= sensors.get(sensor).getTemperature();
		
		logger.exiting(toString(), "getSensorTemperatureCelcius", result);
		return result;
	}
	
	CanDeviceQuery getDevice() {
		return device;
	}
	
	boolean processMessage(Message2 message) {
		logger.entering(toString(), "processMessage", message);
		
		// Only query responses and announcements with the temperature data id are handled; other
		// messages return false, and so do sensor numbers outside 1..getTempCount() and sensors
		// missing from the map.
		if (MessageType.MSG_QUERY_RESP == message.getType() || MessageType.MSG_ANNOUNCE == message.getType()) {
			if (DataId.DATA_ID_TEMPERATURE_CEL != message.getDataId()) {
				logger.exiting(toString(), "processMessage", "false 2");
				return false;
			}

			TempResponse msg= (TempResponse)message;
			if (0>=msg.getSensorNumber() || msg.getSensorNumber()>((TempDevice)device).getTempCount() ) {
				logger.warning("Message arrived with sensor out of range!");
				return false;
			}
			
			Sensor sensor= sensors.get((int)msg.getSensorNumber());
			logger.finest("sensor="+sensor);
			if (null==sensor) {
				logger.warning("Sensor "+msg.getSensorNumber()+" was not initialized!");
				return false;
			}
			// updateTemperature returns the previous value, so the first reading is compared
			// against Integer.MIN_VALUE and fires an event for any real temperature.
			int oldTemp= sensor.updateTemperature(msg.getTemperature());
			if (msg.getTemperature()!=oldTemp) {
				device.fireDeviceEvent(new TemperatureChangedEvent((TempDevice)device, msg.getSensorNumber(), oldTemp, msg.getTemperature()));
			}
			logger.exiting(toString(), "processMessage", true);
			return true;
		}
		logger.exiting(toString(), "processMessage", "false 1");
		return false;
	}
	
	public String toString() {
		return simpleName+"("+device+")";
	}
	
	private final class Sensor extends CanDeviceQuery.TimedQueryItem {
		private int sensorNumber;
		private int temperature;
		
		Sensor(int sensorNumber) {
			// Qualified superclass constructor call: TimedQueryItem is an inner class of
			// CanDeviceQuery, so each Sensor is bound to the handler's owning device.
			TemperatureSensorHandler.this.getDevice().super();
			this.sensorNumber= sensorNumber;
			temperature= Integer.MIN_VALUE;
		}

		int updateTemperature(int value) {
			logger.entering(toString(), "setTemp", value);
			int oldTemp= this.temperature;
			this.temperature= value;
			boolean received= resetTimestamp();
			logger.exiting(toString(), "setTemp", received+", "+oldTemp);
			return oldTemp;
		}

		@Override
		public boolean trySend() {
			logger.entering(toString(), "send");
			CanDeviceQuery dev= getDevice();
			boolean sent= dev.sendMessage(new TempQuery(dev.getDeviceId(), (byte)sensorNumber));
			logger.exiting(toString(), "send", sent);
			return sent;
		}

		int getTemperature() {
			return temperature;
		}
		
		public String toString() {
			return getClass().getName()+"("+super.toString()+",s="+sensorNumber+",t="+temperature
			+")";
		}

	}
}
