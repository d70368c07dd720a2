package au.com.valnetor.battery.device;

import au.com.valnetor.BasicDevice;
import au.com.valnetor.DeviceMarker;
import au.com.valnetor.ValueDevice;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.ConsoleDataResponse;
import au.com.valnetor.message.ConsoleRouteResponse;
import au.com.valnetor.message.ResponseMessage;

import java.util.logging.Logger;

/**
 * Device relating to the battery charger/controller.<br>
 * 
 * <p>This class also implements the {@link ValueDevice} interface meaning that
 * this type of device can present its important state descriptors as numeric
 * values.</p> 
 */
class SourceDevice extends CanDeviceQuery 
		implements DeviceMarker, BasicDevice, ValueDevice {
	
	/**
	 * Unlike SourceValueCache, these names are this class's own.
	 */
	public static final String simpleName = SourceDevice.class.getSimpleName();
	public static final String qualifiedName = SourceDevice.class.getName();

	private static Logger logger4 = Logger.getLogger(SourceDevice.qualifiedName);
	
	private ConsoleTunnel consoleHandler;
	private XregHandler xregHandler;
	private XregMemory memHandler;
	
	/**
	 * Creates a new device which listens on the provided MessageFilter
	 * 
	 * @param mf the MessageFilter to listen on
	 * @param deviceId the id of the device
	 */
	public SourceDevice(MessageFilter mf, int deviceId) {
		// The handlers below are assigned only after super returns. A processAnouncementResp call
		// made during the superclass constructor would see them as null, hence the null checks
		// there.
		super(mf, deviceId);
		
		// Initialise the handlers
		this.xregHandler = new XregHandler(this);
		this.memHandler = new XregMemory(this);
		this.consoleHandler = new ConsoleTunnel(this);
	}

	/**
	 * Process a response to an anouncement.
	 * 
	 * <p>Gives datatype specific handlers to process the incoming data if they
	 * are available, else passes to superclass for handling.
	 * 
	 * @param msg The message to process
	 * 
	 * @return true if it was processed
	 */
	@Override
	protected boolean processAnouncementResp(Message2 msg) {
		
		logger4.entering(SourceDevice.qualifiedName + "(" + this.toString() + ")", "processAnouncementResp", msg);
		
		if (MessageType.MSG_QUERY_RESP == msg.getType()
				|| MessageType.MSG_ANNOUNCE == msg.getType()
				|| MessageType.MSG_CMD_RESP == msg.getType()) {
			// Only the console, xreg and memory data ids are handled here. Everything else,
			// including unhandled message types, falls through to the superclass.
			switch (msg.getDataId()) {
				
				case DATA_ID_CONSOLE_ROUTE: {
					if (null == this.consoleHandler) {
						logger4.exiting(SourceDevice.qualifiedName + "(" + this.toString() + ")", "processAnouncementResp", "false 10");
						return false;
					}
					return this.consoleHandler.processConsoleRoute((ConsoleRouteResponse)msg);
				}
				
				case DATA_ID_CONSOLE_DATA: {
					if (null == this.consoleHandler) {
						logger4.exiting(SourceDevice.qualifiedName + "(" + this.toString() + ")", "processAnouncementResp", "false 11");
						return false;
					}
					return this.consoleHandler.processConsoleData((ConsoleDataResponse)msg);
				}
				
				// Both xreg forms go to the same handler, which tells them apart itself.
				case DATA_ID_XREG:
				case DATA_ID_XREG_BY_HASH: {
					if (null == this.xregHandler) {
						logger4.exiting(SourceDevice.qualifiedName + "(" + this.toString() + ")", "processAnouncementResp", "false 6");
						return false;
					}
					logger4.exiting(SourceDevice.qualifiedName + "(" + this.toString() + ")", "processAnouncementResp", "xd.processResponse");
					return this.xregHandler.processResponse(msg);
				}
				
				case DATA_ID_MEM_PEEK: {
					if (null == this.memHandler) {
						logger4.exiting(SourceDevice.qualifiedName + "(" + this.toString() + ")", "processAnouncementResp", "false 7");
						return false;
					}
					logger4.exiting(SourceDevice.qualifiedName + "(" + this.toString() + ")", "processAnouncementResp", "md.processResponse");
					return this.memHandler.updateMemory((ResponseMessage)msg);
				}
			}
		}
		
		logger4.exiting(qualifiedName, "processAnouncementResp", 2);
		
		// Reached for any message not returned above, so the superclass still sees every data id
		// not listed.
		return super.processAnouncementResp(msg);
	}
		
	@Override
	public int getValue(int xreg) {
		// Delegates to the xreg handler and returns its result unchanged.
		return this.xregHandler.getXreg(xreg);
	}
}
