/*
 * Routes incoming protocol messages for one device, identified by a filter and a channel, to
 * feature handlers and answers device queries by delegating to those same handlers. Each of the
 * seven handlers is created when the object is built and is given a reference back to this router.
 * processAnouncementResp picks a handler by the ordinal of the message's data id and casts the
 * message to the type that handler expects. Any ordinal it does not list goes to the superclass.
 * Tank, temperature, value and source-control queries forward to the matching handler, while the
 * counts are fixed constants.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.message.ConsoleDataResponse;
import au.com.valnetor.message.ConsoleRouteResponse;
import au.com.valnetor.message.ResponseMessage;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.b.a.upload.DataResponse;
import au.com.valnetor.b.a.upload.UploadActionMessage;
import au.com.valnetor.BasicDevice;
import au.com.valnetor.DeviceMarker;
import au.com.valnetor.FullDevice;
import au.com.valnetor.ValueDevice;
import au.com.valnetor.marker.Marker;

import java.util.logging.Logger;

class MessageRouter extends Sub1VersionDevice
		implements Marker, FullDevice, DeviceMarker, BasicDevice, ValueDevice {
	public static final String SIMPLE_NAME4 = MessageRouter.class.getSimpleName();
	public static final String CLASS_NAME6 = MessageRouter.class.getName();
	private static Logger LOGGER2 = Logger.getLogger(CLASS_NAME6);

	/**
	 * Backs setSourceEnabled through control2, and its null check also guards the console cases 3
	 * and 4.
	 */
	private ControlSender pairHandler = new ControlSender(this);

	private TemperatureSensorHandler sensorHandler = new TemperatureSensorHandler(this);

	private TankLevelHandler tankHandler = new TankLevelHandler(this);

	private XregHandler responseHandler = new XregHandler(this);

	private XregMemory memoryHandler = new XregMemory(this);

	private UploadHandler uploadHandler = new UploadHandler(this);

	private ConsoleTunnel identifyHandler = new ConsoleTunnel(this);

	public MessageRouter(MessageFilter filter, int channel) {
		super(filter, channel);
	}

	@Override
	public int getSourceCount() {
		// Constant count, not read from the device.
		return 4;
	}

	@Override
	public int getTankLevel(final int index) {
		return tankHandler.getTankLevel(index);
	}

	@Override
	public boolean setSourceEnabled(final int index, final int value) {
		return pairHandler.control2(index, value);
	}

	@Override
	public int getTankCount() {
		return 4;
	}

	@Override
	public int getTemperature(int index) {
		return sensorHandler.getSensorTemperatureCelcius(index);
	}

	@Override
	protected boolean processAnouncementResp(Message2 msg) {
		LOGGER2.entering(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", msg);
		// Stays false and is only passed to the exit log in cases 73 and 70.
		Boolean result = false;
		// dispatch on the ordinal of the data id
		switch (msg.getDataId().ordinal()) {
		// Cases match enum ordinals, which follow declaration order, so reordering the data id
		// constants silently changes routing.
		case 6:
			// A missing handler makes the message count as unhandled (false) instead of falling
			// through to the superclass.
			if (uploadHandler == null) {
				LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", "false 9");
				return false;
			}
			LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp",
					"ud.processUploadDataMessages");
			// The cast assumes ordinal 6 always arrives as a DataResponse; any other runtime type
			// throws ClassCastException here.
			return uploadHandler.processUploadDataMessages((DataResponse) msg);
		case 5:
			if (uploadHandler == null) {
				LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", "false 8");
				return false;
			}
			LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp",
					"ud.processUploadActionMessages");
			// Ordinal 5 goes to the same upload handler as ordinal 6, but through the
			// action-message path with a different cast.
			return uploadHandler.processUploadActionMessages((UploadActionMessage) msg);
		case 3:
			if (pairHandler == null) {
				LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", "false 10");
				return false;
			}
			// Console route and console data messages (ordinals 3 and 4) are both handled by
			// identifyHandler.
			return identifyHandler.processConsoleRoute((ConsoleRouteResponse) msg);
		case 4:
			if (pairHandler == null) {
				LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", "false 11");
				return false;
			}
			return identifyHandler.processConsoleData((ConsoleDataResponse) msg);
		case 10:
		// Ordinals 10 and 14 share one handler, which receives the message without a cast.
		case 14:
			if (responseHandler == null) {
				LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", "false 6");
				return false;
			}
			LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", "xd.processResponse");
			return responseHandler.processResponse(msg);
		case 11:
			if (memoryHandler == null) {
				LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", "false 7");
				return false;
			}
			LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", "md.processResponse");
			// This is the only case that casts to the general ResponseMessage type.
			return memoryHandler.updateMemory((ResponseMessage) msg);
		case 73:
			if (sensorHandler == null) {
				LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", result);
				return false;
			}
			LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp",
					"tsd.processMessage");
			return sensorHandler.processMessage(msg);
		case 70:
			if (tankHandler == null) {
				LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", result);
				return false;
			}
			LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp",
					"tnk.processMessage");
			return tankHandler.handleTankLevel(msg);
		// Any unlisted ordinal, for example 7 or 12, breaks out of the switch here and is handled
		// by the superclass.
		default:
			break;
		}
		LOGGER2.exiting(CLASS_NAME6 + "(" + toString() + ")", "processAnouncementResp", "super");
		return super.processAnouncementResp(msg);
	}

	@Override
	public int getTempCount() {
		// Two temperature sensors, compared with four tanks and four sources.
		return 2;
	}

	@Override
	public int getValue(int pos) {
		// Reads from the same handler that receives ordinal 10 and 14 messages.
		return responseHandler.getXreg(pos);
	}
}
