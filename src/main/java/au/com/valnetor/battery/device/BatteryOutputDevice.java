/*
 * Acts as a single CAN device that hands its work to seven helper objects, each built in the
 * constructor with this device as owner. Incoming announcements and responses enter through
 * processAnouncementResp, which picks a helper by the message's data id. Query and command NACKs
 * are routed the same way. Any data id not listed falls back to the superclass. Public getters and
 * setters mostly delegate to the battery manager, the source value cache, the outputs manager or
 * the xreg handler, so their results are whatever those helpers hold or fetch. Output reads and
 * writes go through OutputsManager, which can block while it asks the device for fresh values.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.BasicDevice;
import au.com.valnetor.BatteryMonitor;
import au.com.valnetor.BatterySourceDevice;
import au.com.valnetor.DeviceMarker;
import au.com.valnetor.DeviceOption;
import au.com.valnetor.ExtendedDevice;
import au.com.valnetor.OutputDevice;
import au.com.valnetor.ValueDevice;
import au.com.valnetor.battery.BatteryProfileType;
import au.com.valnetor.battery.BatteryStateParam;
import au.com.valnetor.battery.ChargeProfileParam;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.message.ConsoleDataResponse;
import au.com.valnetor.message.ConsoleRouteResponse;
import au.com.valnetor.message.NackMessage;
import au.com.valnetor.message.ResponseMessage;
import au.com.valnetor.battery.message.OutputConditionsItem;
import au.com.valnetor.b.a.upload.DataResponse;
import au.com.valnetor.b.a.upload.UploadActionMessage;
import au.com.valnetor.marker.Marker;

import java.util.logging.Logger;

/**
 * The basic implementation of a CAN device that can manage one battery source and multiple outputs
 *
 */
class BatteryOutputDevice extends BootloaderVersionDevice 
						implements Marker, DeviceMarker, ExtendedDevice, BasicDevice, ValueDevice {
	/**
	 * This class name
	 */
	public static final String simpleName = BatteryOutputDevice.class.getSimpleName();
	public static final String className = BatteryOutputDevice.class.getName();
	/**
	 * The logger of this class
	 */
	private static Logger log = Logger.getLogger(className);

	/**
	 * Current value to detect AC usage
	 */
	private int acCurrentThreshold = 500;

	/**
	 * The handler for the battery related value messages
	 */
	private BatteryManagementDevice batteryManager;
	/**
	 * Handler for the all power sources related values
	 */
	private SourceValueCache sourceManager;
	/**
	 * Handler for the outputs management
	 */
	private OutputsManager outputsManager;
	/**
	 * Handler for the external values
	 */
	private XregHandler xregManager;
	/**
	 * Handler for remote memory data
	 */
	private XregMemory memoryManager;
	/**
	 * The handler for the upload messages
	 */
	private UploadHandler uploadManager;
	/**
	 * Handler for the console tunneling operations
	 */
	private ConsoleTunnel consoleManager;
	

	/**
	 * Constructor requiring the message dispatcher and this device address
	 * 
	 * @param md the message dispatcher
	 * @param address this devices CAN Arbitration address
	 */
	public BatteryOutputDevice(MessageFilter md, int address) {
		// The superclass must be built before any helper, because each helper receives this
		// object. OutputsManager casts it to OutputDevice and calls getOutputCount during its own
		// construction, and XregMemory rejects an owner that is not a ValueDevice.
		super(md, address);
		batteryManager = new BatteryManagementDevice(this);
		sourceManager = new SourceValueCache(this);
		// OutputsManager creates one cache entry for each index from 0 to getOutputCount(), which
		// is 15 entries for the fixed count of 14. Every value starts at -1 to mark it unknown.
		outputsManager = new OutputsManager(this);
		xregManager = new XregHandler(this);
		memoryManager = new XregMemory(this);
		uploadManager = new UploadHandler(this);
		consoleManager = new ConsoleTunnel(this);
		// The battery manager gets the same 500 threshold that isSourceCharging uses for AC. Changing
		// acCurrentThreshold after construction would not reach the battery manager.
		batteryManager.setThreshold(acCurrentThreshold);
	}
	
	@Override
	public int getStateParam(BatteryStateParam param) {
		return batteryManager.getBatteryParameter(param);
	}
	
	@Override
	public int getChargeProfileValue(BatteryProfileType profile, ChargeProfileParam param) {
		return batteryManager.getBatteryProfileItem(profile, param);
	}

	@Override
	public boolean setBatteryCapacity(int value) {
		return batteryManager.setRatedCapacity(value);
	}

	@Override
	public boolean reportOutputState(int output, OutputDevice.OutputState state, long timeout) {
		// OutputsManager.setOutput only accepts outputs 1 to 14 and sends the command first. With
		// a positive timeout it polls every 10 ms until a state report newer than the send time
		// arrives. For example, a timeout of 100 gives a waitCount of 10, so there are 11 sleeps
		// before an IOException is thrown undeclared. With a zero timeout it only compares the
		// already cached state with the requested one.
		return outputsManager.setOutput(output, state, timeout);
	}

	@Override
	public boolean setStateParam(BatteryStateParam param, int value) {
		return batteryManager.setBatteryParameter(param, value);
	}

	@Override
	public boolean setChargeProfileValue(BatteryProfileType profile, ChargeProfileParam param, int value) {
		return batteryManager.setBatteryProfileItem(profile, param, value);
	}

	/**
	 * Handles a query NACK, passing the battery related ones to the battery manager
	 * 
	 * @param msg the NACK message
	 * @return true if the message was processed
	 */
	@SuppressWarnings("boxing")
	@Override
	protected boolean processQNack(NackMessage msg) {
		log.entering(className + "(" + toString() + ")", "processQNack", msg);
		// Only these three data ids belong to the battery manager. The exit log names the route
		// taken, not the result.
		if (DataId.DATA_ID_SOC_STATE_HASH == msg.getDataId() || 
				DataId.DATA_ID_BATTERY_PARAMS == msg.getDataId() ||
				DataId.DATA_ID_STATUS_FLAGS == msg.getDataId()) {
			log.exiting(className + "(" + toString() + ")", "processQNack", "bmd.processQNack");
			return batteryManager.processQNack(msg);
		}

		log.exiting(className + "(" + toString() + ")", "processQNack", "super");
		return super.processQNack(msg);
	}

	@Override
	public boolean isSourceConnected(BatterySourceDevice.SourceType source) {
		// Any non-zero availability counts as connected. The value comes from the source cache,
		// which is filled by the source announcements routed in processAnouncementResp.
		return 0 != sourceManager.getValue(source, BatterySourceDevice.SourceProperty.SOURCE_AVAILABILITY);
	}

	@Override
	public boolean hasOption(DeviceOption opt) {
		// The field is null until the constructor body assigns it after super returns, so a call
		// that arrives earlier fails here instead of with a NullPointerException.
		if (null == batteryManager) { 
			throw new IllegalStateException("BatteryManagement not initialized yet!");
		}

		boolean handled = false;
		switch(opt) {
		// The version is compared as bytes: the major version must be above 1, or equal to 1 with
		// a minor version of at least 4. For example, 1.3 gives false, while 1.4 and 2.0 pass. An
		// external shunt also needs the battery manager to report status flags.
		case EXTERNAL_SHUNT:
			// supported from software version 1.4
			if (getSoftwareMajor() > (byte)1
					|| ((byte)1 == getSoftwareMajor() && (byte)4 <= getSoftwareMinor())) {
				handled = true && batteryManager.hasStatusFlags();
			}
			break;			
		case BATTERY_PROFILE_SELECTION:
			// supported from software version 1.4
			if (getSoftwareMajor() > (byte)1
					|| ((byte)1 == getSoftwareMajor() && (byte)4 <= getSoftwareMinor())) {
				handled = true;
			}
			break;
			
		default:
			// Options not handled here are answered by the superclass.
			handled = super.hasOption(opt);
			break;
		}
		
		return handled;
	}

	@Override
	public boolean setIsolated(boolean powerState) {
		return batteryManager.setStorageMode(powerState);
	}

	@SuppressWarnings("boxing")
	@Override
	public OutputDevice.OutputState getOutputState(int output) {
		// getOutputValue blocks if the cached state is unknown or stale. It re-queries the device
		// up to getTimeBase()/getTimestamp() times, sleeping getTimestamp()+10 ms between tries,
		// and throws IllegalStateException if no fresh value arrives.
		return OutputDevice.OutputState.fromInt(outputsManager.getOutputValue(output, OutputDevice.OutputEvent.OUTPUT_STATE_CHANGED));
	}

	/**
	 * Handles a command NACK, passing the output conditions ones to the battery manager
	 * 
	 * @param msg the NACK message
	 * @return true if the message was processed
	 */
	@SuppressWarnings("boxing")
	@Override
	protected boolean processCommandNack(NackMessage msg) {
		log.entering(className + "(" + toString() + ")", "processCNack", msg);
		// Only the output-conditions command NACK goes to the battery manager. Every other command
		// NACK is left to the superclass.
		if (DataId.DATA_ID_OUTPUTS_CONDTNS == msg.getDataId()) {
			log.exiting(className + "(" + toString() + ")", "processCNack", "bmd.processCNack");
			return batteryManager.processCNack(msg);
		}

		log.exiting(className + "(" + toString() + ")", "processCNack", "super");
		return super.processCommandNack(msg);
	}
	
	/**
	 * Dispatches the received message to the handler responsible for its data id
	 * 
	 * @param msg the received message
	 * @return true if the message was processed
	 */
	@SuppressWarnings("boxing")
	@Override
	protected boolean processAnouncementResp(Message2 msg) {
		log.entering(className + "(" + toString() + ")", "processAnouncementResp", msg);
		// Every case either returns directly or sets this flag, so its initial true is never
		// returned unchanged.
		boolean handled = true;
		switch(msg.getDataId()) {
		// Pass to battery data device
		case DATA_ID_BATTERY_PARAMS:
		case DATA_ID_BATTERY_CURRENT:
		case DATA_ID_BATTERY_VOLTAGE:
		case DATA_ID_TIME2CHARGE:
		case DATA_ID_TIME2DISCHARGE:
		case DATA_ID_BAT_EST_CAPACTY:
		case DATA_ID_STATE_OF_CHARGE:
		case DATA_ID_SOC_STATE_HASH:
			// Each branch checks its helper for null because a message could be dispatched before
			// the constructor has assigned the helpers.
			if (null == batteryManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 1");
			} else {
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "bmd.processMessage");
				return batteryManager.handleMessage(msg);
			}
			break;
			
		// The messages with multiple payloads
		case DATA_ID_OUTPUTS_CONDTNS:
		case DATA_ID_STATUS_FLAGS:
			if (null == batteryManager || null == sourceManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 2");
			} else {
				// The source cache sees the message first, and the battery manager always sees it
				// too. Only when the source cache accepts it does the result come from the battery
				// manager; otherwise the method returns false even though the battery manager was
				// updated.
				handled = sourceManager.handle(msg);
				if (handled) {
					log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "esd.processMessage && bmd.processMessage");
					return batteryManager.handleMessage(msg);
				} else {
					batteryManager.handleMessage(msg);
					log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 3");
				}
			}
			break;
			
		// The non multiple payload messagaes
		case DATA_ID_AC_CURRENT:
		case DATA_ID_AUX_CURRENT:
		case DATA_ID_AUX_VOLTAGE:
		case DATA_ID_SOL_CURRENT:
		case DATA_ID_SOL_VOLTAGE:
			if (null == sourceManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 4");
			} else {
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "esd.processMessage");
				return sourceManager.handle(msg);
			}
			break;
			
		// Pass to outputs handler for its value processing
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
		// OutputsManager accepts these only as query responses, announcements or command
		// responses. It fires change events when a value differs from the cached one, and always
		// fires them for command responses. Data ids beyond OUTPUT14 are not listed, so they reach
		// the superclass.
		case DATA_ID_LOADS_CURRENT:
			if (null == outputsManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 5");
			} else {
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "omd.processMessage");
				return outputsManager.processMessage(msg);
			}
			break;

		// Pass to external values manager
		case DATA_ID_XREG:
		case DATA_ID_XREG_BY_HASH:
			if (null == xregManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 6");
			} else {
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "xd.processResponse");
				return xregManager.processResponse(msg);
			}
			break;

		// Pass to memory handler
		case DATA_ID_MEM_PEEK:
			if (null == memoryManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 7");
			} else {
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "md.processResponse");
				// XregMemory only replaces addresses it already tracks. Any other address returns
				// false and is dropped.
				return memoryManager.updateMemory((ResponseMessage)msg);
			}
			break;
			
		// The upload action message handler
		case DATA_ID_UPLOAD_ACTION:
			if (null == uploadManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 8");
			} else {
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "ud.processUploadActionMessages");
				// The casts here and below assume the message class matches its data id; a
				// mismatch raises ClassCastException.
				return uploadManager.processUploadActionMessages((UploadActionMessage)msg);
			}
			break;
			
		// The upload data message handler
		case DATA_ID_UPLOAD_DATA_WRT:
			if (null == uploadManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 9");
			} else {
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "ud.processUploadDataMessages");
				return uploadManager.processUploadDataMessages((DataResponse)msg);
			}
			break;
			
		// Process the route response messages
		case DATA_ID_CONSOLE_ROUTE:
			if (null == consoleManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 10");
			} else {
				// The console cases return without an exit log entry.
				return consoleManager.processConsoleRoute((ConsoleRouteResponse)msg);
			}
			break;
			
		// The console tunnel data handler
		case DATA_ID_CONSOLE_DATA:
			if (null == consoleManager) {
				handled = false;
				log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false 11");
			} else {
				return consoleManager.processConsoleData((ConsoleDataResponse)msg);
			}
			break;
			
		default:
			// The exit is logged before the superclass runs, so the log entry does not reflect the
			// superclass result.
			log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "super");
			handled = super.processAnouncementResp(msg);
			break;
		}
		
		return handled;
	}

	@Override
	public boolean isSourceCharging(BatterySourceDevice.SourceType source) {
		boolean inUse = false;
		
		// Aux and solar count as charging when their usage value is non-zero. AC counts only if it
		// is connected, neither aux nor solar is charging, and the AC current is strictly above
		// the threshold. For example, 500 gives false and 501 gives true. The recursion is only
		// one level deep, since the aux and solar branches do not call back here.
		switch(source) {
		case AUX:
		case SOLAR:
			inUse = 0 != sourceManager.getValue(source, BatterySourceDevice.SourceProperty.SOURCE_USAGE);
			break;

		case AC:
			inUse = isSourceConnected(source)
					&& !isSourceCharging(BatterySourceDevice.SourceType.AUX) 
					&& !isSourceCharging(BatterySourceDevice.SourceType.SOLAR)
					&& getSourceCurrent(BatterySourceDevice.SourceType.AC) > acCurrentThreshold;
			break;
			
		default:
			// Any source type besides these three is rejected instead of reported as idle.
			throw new IllegalArgumentException("Unexpected source value: " + source);
		}
		
		return inUse;
	}
	
	@Override
	public int getOutputCurrent(int output) {
		return outputsManager.getOutputValue(output, OutputDevice.OutputEvent.OUTPUT_CURRENT_CHANGED);
	}

	@Override
	public int getSourceCurrent(BatterySourceDevice.SourceType source) {
		return sourceManager.getValue(source, BatterySourceDevice.SourceProperty.SOURCE_CURRENT);
	}

	@Override
	public int getStateOfCharge() {
		return batteryManager.getValue(BatteryMonitor.BatteryProperty.STATE_OF_CHARGE);
	}

	@Override
	public int getValue(int address) {
		return xregManager.getXreg(address);
	}

	@Override
	public int getOutputCount() {
		// This fixed count sets the valid output range and the cache size in OutputsManager, and
		// it is read during OutputsManager's construction.
		return 14;
	}

	@Override
	public int getHealth() {
		// Health is reported as the battery's estimated capacity.
		return batteryManager.getValue(BatteryMonitor.BatteryProperty.ESTIMATED_CAPACITY);
	}

	@Override
	public int getRatedCapacity() {
		return batteryManager.getRatedCapacity();
	}

	@Override
	public boolean isCharging() {
		// Solar charging alone is enough to report charging; AC and aux are decided only by the
		// battery manager's own state.
		if (isSourceCharging(BatterySourceDevice.SourceType.SOLAR)) {
			return true;
		}
		
		return batteryManager.isCharging();
	}

	@Override
	public boolean isDischarging() {
		return batteryManager.isDischarging();
	}

	@Override
	public int getCurrent() {
		return batteryManager.getValue(BatteryMonitor.BatteryProperty.BATTERY_CURRENT);
	}

	@Override
	public int getVoltage() {
		return batteryManager.getValue(BatteryMonitor.BatteryProperty.BATTERY_VOLTAGE);
	}

	@Override
	public boolean isChannel1On() {
		// The channels map to battery manager states: 1 is discharge enabled, 2 is charge allowed,
		// 3 is isolation and 4 is battery present.
		return batteryManager.isDischargeEnabled();
	}

	@Override
	public boolean isChannel2On() {
		return batteryManager.isChargeAllowed();
	}

	@Override
	public int getTimeToDischarge() {
		return batteryManager.getValue(BatteryMonitor.BatteryProperty.BATTERY_TIME2DISCHARGE);
	}

	@Override
	public boolean isChannel3On() {
		return batteryManager.isIsolationOn();
	}

	@Override
	public boolean isChannel4On() {
		return OutputConditionsItem.PresentState.PRESENT == batteryManager.getBatteryPresence();
	}

	@Override
	public boolean getShuntStatus() {
		return batteryManager.isShuntActive();
	}

	@Override
	public boolean getShuntReading() {
		return batteryManager.isShuntEnabled();
	}

	@Override
	public void resetExternalShunt() {
		// A failed reset becomes an IllegalStateException, since this method has no return value
		// to report it.
		if (!batteryManager.resetShuntDetection()) {
			throw new IllegalStateException("Error reseting external shunt detection!");
		}
	}

}
