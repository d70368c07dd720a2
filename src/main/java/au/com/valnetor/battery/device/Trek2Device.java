/*
 * Models a device that reports tank levels, extended register values, firmware upload traffic and
 * console traffic, each through a helper object that gets this device as its owner.
 * processAnouncementResp is the entry point for incoming responses and announcements. It routes
 * each message by data id to the matching helper, casting it to that helper's message type, and
 * passes everything else to CanDeviceQuery. Values are read back through getTankLevel and
 * getValue, and getDeviceTypeName turns the device's base number into a display name.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.DeviceMarker;
import au.com.valnetor.BasicDevice;
import au.com.valnetor.TankMonitor;
import au.com.valnetor.ValueDevice;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.ConsoleDataResponse;
import au.com.valnetor.message.ConsoleRouteResponse;
import au.com.valnetor.message.ResponseMessage;
import au.com.valnetor.b.a.upload.DataResponse;
import au.com.valnetor.b.a.upload.UploadActionMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * BasicDevice here is the imported au.com.valnetor interface, not this package's BasicDevice
 * class, because a single-type import shadows a same-package type.
 */
class Trek2Device extends CanDeviceQuery implements DeviceMarker, BasicDevice, TankMonitor, ValueDevice {
	public static final String simpleName= Trek2Device.class.getSimpleName();
	public static final String className= Trek2Device.class.getName();
	private static Logger logger= Logger.getLogger(className);

	private TankLevelHandler pingProcessor;
	private XregHandler xregHandler;
	private XregMemory memHandler;
	private UploadHandler uploadHandler;
	private ConsoleTunnel consoleHandler;

	public Trek2Device(MessageFilter messageFilter, int deviceId) {
		super(messageFilter, deviceId);
		// Helpers receive this while it is still being constructed; XregHandler rejects owners
		// that are not a ValueDevice, which this class satisfies.
		pingProcessor= new TankLevelHandler(this);
		xregHandler= new XregHandler(this);
		memHandler= new  XregMemory(this);
		uploadHandler= new UploadHandler(this);
		consoleHandler= new ConsoleTunnel(this);
	}

	public int getTankLevel(int tankNumber) {
		return pingProcessor.getTankLevel(tankNumber);
	}

	/**
	 * Fixed count of four; no query is made.
	 */
	public int getTankCount() {
		return 4;
	}
	
	protected boolean processAnouncementResp(Message2 message) {
		logger.entering(className+"("+toString()+")", "processAnouncementResp", message);
		// Only query responses, announcements and command responses are dispatched; every other
		// type, and any data id without a case here, goes to the superclass handler. The handler
		// fields are null until this constructor's body assigns them, so in that window each case
		// returns false instead of dispatching.
		if (MessageType.MSG_QUERY_RESP == message.getType() || MessageType.MSG_ANNOUNCE == message.getType() || MessageType.MSG_CMD_RESP == message.getType()){
			switch (message.getDataId()) {
			  case DATA_ID_TANK_LEVEL_PCNT:
					if (null==pingProcessor) {
						logger.exiting(className, "processAnouncementResp", false);
						return false;
					}
					logger.exiting(className, "processAnouncementResp", 1);
					return pingProcessor.handleTankLevel(message);
			  case DATA_ID_UPLOAD_ACTION:
					if (null==uploadHandler) {
						logger.exiting(className+"("+toString()+")", "processAnouncementResp", "false 8");
						return false;
					}
					logger.exiting(className+"("+toString()+")", "processAnouncementResp", "ud.processUploadActionMessages");
					// Each cast assumes the decoded message for this data id has the helper's
					// type; any other type throws ClassCastException.
					return uploadHandler.processUploadActionMessages((UploadActionMessage)message);
			  case DATA_ID_UPLOAD_DATA_WRT:
					if (null==uploadHandler) {
						logger.exiting(className+"("+toString()+")", "processAnouncementResp", "false 9");
						return false;
					}
					logger.exiting(className+"("+toString()+")", "processAnouncementResp", "ud.processUploadDataMessages");
					return uploadHandler.processUploadDataMessages((DataResponse)message);
			  case DATA_ID_CONSOLE_ROUTE:
					if (null==consoleHandler) {
						logger.exiting(className+"("+toString()+")", "processAnouncementResp", "false 10");
						return false;
					}
					return consoleHandler.processConsoleRoute((ConsoleRouteResponse)message);
			  case DATA_ID_CONSOLE_DATA:
					if (null==consoleHandler) {
						logger.exiting(className+"("+toString()+")", "processAnouncementResp", "false 11");
						return false;
					}
					return consoleHandler.processConsoleData((ConsoleDataResponse)message);
			  case DATA_ID_XREG:
				case DATA_ID_XREG_BY_HASH:
					if (null==xregHandler) {
						logger.exiting(className+"("+toString()+")", "processAnouncementResp", "false 6");
						return false;
					}
					logger.exiting(className+"("+toString()+")", "processAnouncementResp", "xd.processResponse");
					return xregHandler.processResponse(message);
				case DATA_ID_MEM_PEEK:
					if (null==memHandler) {
						logger.exiting(className+"("+toString()+")", "processAnouncementResp", "false 7");
						return false;
					}
					logger.exiting(className+"("+toString()+")", "processAnouncementResp", "md.processResponse");
					return memHandler.updateMemory((ResponseMessage)message);
				default: break;
			}
		}
		logger.exiting(className, "processAnouncementResp", 2);
		return super.processAnouncementResp(message);
	}

	/**
	 * Blocks until the register is fresh, or until XregHandler gives up with
	 * IllegalStateException.
	 */
	public int getValue(int address) {
		 return xregHandler.getXreg(address);
	}
	
	/**
	 * Base numbers 1 and 2 map to fixed names. Any other value, say 7, gives the base name
	 * followed by <r7>, and a failure while reading falls back to the <u> form after a warning is
	 * logged.
	 */
	public String getDeviceTypeName() {
		try {
			int baseNumber= readBaseNumber();
			switch (baseNumber) {
				case 1: return "Trek2";
				case 2: return "JControl";
				default: return "Trek2<r"+baseNumber+">";
			}
		} catch(Exception e) {
			logger.logp(Level.WARNING, className, "getDeviceTypeName", "THROW", e);
		}
		return "Trek2<u>";
	}

}
