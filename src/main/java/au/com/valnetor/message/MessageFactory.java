/*
 * Turns a received message id and payload into a typed Message2. parse splits the id into message
 * type, device id and data id, rejects any part that fails to decode, and passes the three to
 * create. create switches first on data id and then on message type, and hands several data ids
 * whole to their own factories, returning their result as is. Pairs that match nothing drop out of
 * the switch to a final check that builds a NackMessage for either NACK type, and otherwise log
 * and return null.
 */
package au.com.valnetor.message;

import au.com.valnetor.battery.message.BatteryMessageFactory;
import au.com.valnetor.b.a.b.control.ControlCmdFactory;
import au.com.valnetor.b.a.b.output.OutputMessageFactory;
import au.com.valnetor.b.a.b.sensor.SensorMessageFactory;
import au.com.valnetor.can.protocol.message.tank.TankMessageFactory;
import au.com.valnetor.can.protocol.message.temperature.TempMessageFactory;
import au.com.valnetor.b.a.upload.UploadMessageFactory;
import au.com.valnetor.device.DeviceRegistry;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.util.HexDump;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

public final class MessageFactory {
	/**
	 * Used only to report pairs and payloads that no branch could build.
	 */
	private static Logger log = Logger.getLogger(MessageFactory.class.getName());
	
	public static Message2 parse(int msgId, byte[] data) {
		// All three parts come from the one id, and the checks below run after decoding so each
		// null gets its own message.
		MessageType msgType = MessageCodec.decodeMessageType(msgId);
		DeviceId devId = MessageCodec.decodeDeviceId(msgId);
		DataId dataId = MessageCodec.decodeDataId(msgId);

		if (msgType == null)
			throw new IllegalArgumentException("Cannot evaluate MessageType from " + msgId);
		if (devId == null)
			throw new IllegalArgumentException("Cannot evaluate DeviceId from " + msgId);
		if (dataId == null)
			throw new IllegalArgumentException("Cannot evaluate DataId from " + msgId);
		return MessageFactory.create(msgType, devId, dataId, data);
	}
	
	public static Message2 create(MessageType messageType, DeviceId deviceId, DataId dataId, byte[] data) {
		
		// Null arguments throw NullPointerException here, while parse reports ids it cannot decode
		// as IllegalArgumentException.
		if (null == messageType)
			throw new NullPointerException("Message type cannot be null!");
		if (null == deviceId)
			throw new NullPointerException("Device ID cannot be null!");
		if (null == dataId)
			throw new NullPointerException("Data ID cannot be null!");
		
		
		// Each inner case either returns or breaks, and a break also leaves the outer switch and
		// ends at the NACK check below.
		switch(dataId) {
		case DATA_ID_IDENTIFY:
		{
			switch (messageType) {
			case MSG_CMD_RESP:
				return new IdentifyCommandResponse(deviceId, data);
			case MSG_QUERY_RESP:
				return new IdentifyResponse(deviceId, data);
			case MSG_QUERY:
				// An identify query may be empty; when it has a payload, its first byte is kept as
				// a parameter.
				if (data == null || data.length == 0)
					return new IdentifyQuery(deviceId);
				else
					return new IdentifyQuery(deviceId, data[0]);
			case MSG_CMD:
				return new IdentifyCommand(deviceId);	
			default:
				break;
			}
			break;
		}
		case DATA_ID_SW_VERSION:
		{
			switch (messageType) {
			case MSG_QUERY_RESP:
				return new SwVersionResponse(deviceId, data);
			case MSG_QUERY:
				// Only a query with a payload becomes SwVersionQuery, which does not read the
				// bytes; an empty one falls into default.
				if (data != null && data.length != 0) {
					return new SwVersionQuery(deviceId);
				}
			default:
				break;
			}
			break;
		}
		case DATA_ID_HW_VERSION: 
		{
			switch (messageType) {
			case MSG_QUERY_RESP:
				return new HwVersionResponse(deviceId, data);
			case MSG_QUERY:
				// An empty hardware version query breaks out and ends in the log and null return;
				// otherwise byte 0 is the index.
				if (data == null || data.length == 0) {
					break; //break switch
				}
				return new HwVersionQuery(deviceId, data[0]);
			default:
				break;
			}
			break;
		}
		case DATA_ID_CONSOLE_ROUTE:
		{
			switch (messageType) {
			case MSG_CMD_RESP:
				return new ConsoleRouteResponse(deviceId, data);
			case MSG_CMD:
				// A route command must be exactly three bytes, and it is rebuilt from its fields
				// instead of being kept as raw data.
				if (3 != data.length)
					throw new IllegalArgumentException("Must be 3 bytes long");
				// A non-zero byte 2 means open, as isOpen reads it, and bytes 0–1 give the route
				// device id that the registry resolves.
				boolean open = data[2] == 0 ? false : true;
				int id = MessageCodec.readShort(data, 0);
				DeviceId rd = DeviceRegistry.getInstance().getDevice(id);
				return new ConsoleRouteCommand(deviceId, open, rd);
			default:
				break;
			}
			break;
		}
		case DATA_ID_CONSOLE_DATA:
		{
			switch (messageType) {
			case MSG_CMD_RESP:
				return new ConsoleDataResponse(deviceId, data);
			case MSG_CMD:
				// One character a byte, as ConsoleDataCommand encodes them.
				return new ConsoleDataCommand(deviceId, new String(data, StandardCharsets.ISO_8859_1));
			default:
				break;
			}
			break;
		}
		// Upload actions and upload data writes go to the upload factory for every message type,
		// so the NACK check never sees them.
		case DATA_ID_UPLOAD_ACTION:
		{
			return UploadMessageFactory.getInstance().createMessage(messageType, deviceId, data);
		}
		case DATA_ID_UPLOAD_DATA_WRT:
		{
			return UploadMessageFactory.getInstance().createDataMessage(messageType, deviceId, data);
		}
		case DATA_ID_TIME:
		{
			switch (messageType) {
			// Command and query responses are both decoded as a TimeMessage.
			case MSG_CMD_RESP:
			case MSG_QUERY_RESP: 
			{
				return new TimeMessage(messageType, deviceId, data);
			}
			case MSG_QUERY:
				// The query payload is not read.
				return new TimeGetQuery(deviceId);
			case MSG_CMD:
				// A set command needs at least 7 bytes; TimeMessage decodes them into a Calendar,
				// and TimeSetCommand is built from that Calendar.
				if (7 > data.length)
					throw new IllegalArgumentException("Expected at least 7 bytes!");
				TimeMessage tm = new TimeMessage(messageType, deviceId, data);
				return new TimeSetCommand(deviceId, tm.getCalendar());
			default:
				break;
			}
			break;
		}
		case DATA_ID_XREG:
		{
			switch (messageType) {
			case MSG_CMD_RESP:
			case MSG_QUERY_RESP: 
				return new XregResponse(messageType, deviceId, data);
			case MSG_QUERY:
				// The first int of the payload is the index, and a command adds the value at
				// offset 4, matching the XregPairMessage layout.
				return new XregQuery(deviceId, MessageCodec.readInt(data));
			case MSG_CMD:
				return new XregCommand(deviceId, MessageCodec.readInt(data), MessageCodec.readInt(data, 4));
			default:
				break;
			}
			break;
		}
		case DATA_ID_MEM_PEEK:
		{
			switch (messageType) {
			case MSG_CMD_RESP:
			case MSG_QUERY_RESP: 
				// Both response types are wrapped as a plain ResponseMessage.
				return new ResponseMessage(messageType, deviceId, data);
			case MSG_QUERY:
				return new MemoryGetQuery(deviceId, MessageCodec.readInt(data));
			case MSG_CMD:
				// A memory command carries two ints, at offsets 0 and 4.
				return new IntPairCommand(deviceId, MessageCodec.readInt(data), MessageCodec.readInt(data, 4));
			default:
				break;
			}
			break;
		}
		
		case DATA_ID_CAN_DB_VER:
		{
			switch (messageType) {
			case MSG_QUERY_RESP: 
				return new CanDbVersionResponse(deviceId, data);
			case MSG_QUERY:
				// The query payload is not read.
				return new CanDbVersionQuery(deviceId);
			default:
				break;
			}
			break;
		}
		case DATA_ID_RESET2FACTORY:
		{
			switch(messageType) {
			case MSG_CMD_RESP:
				return new Reset2FactoryResponse(deviceId, data);
			case MSG_CMD:
				return new Reset2FactoryCommand(deviceId);
			default:
				break;
			}
			break;
		}
		case DATA_ID_XREG_BY_HASH:{
			switch (messageType) {
			case MSG_CMD_RESP:
			case MSG_QUERY_RESP: 
				return new XregHashResponse(messageType, deviceId, data);
			case MSG_QUERY:
				// Hash queries and commands keep the raw payload; for the query this is the
				// coded-bytes form that XregHashQuery accepts.
				return new XregHashQuery(deviceId, data);
			case MSG_CMD:
				return new XregHashCommand(deviceId, data);
			default:
				break;
			}
			break;
		}
		case DATA_ID_IDENTIFY_INDEX:
		{
			switch (messageType) {
			case MSG_QUERY_RESP:
				return new IdentifyIndexResponse(deviceId, data);
			case MSG_QUERY:
				// As with the sub-version and hardware index queries below, an empty payload
				// breaks out to the log and null return.
				if (data == null || data.length == 0)
					break; //switch
				return new IdentifyIndexQuery(deviceId, data[0]);
			default:
				break;
			}
			break;
		}
		case DATA_ID_SW_VERSION_SUB1:
		{
			switch (messageType) {
			case MSG_QUERY_RESP:
				return new SwVersionSub1Response(deviceId, data);
			case MSG_QUERY:
				if (data == null || data.length == 0)
					break; //switch				
				return new SwVersionSub1Query(deviceId);
			default:
				break;
			}
			break;
		}
		case DATA_ID_SW_VERSION_BL:
		{
			switch (messageType) {
			case MSG_QUERY_RESP:
				return new SwVersionBlResponse(deviceId, data);
			case MSG_QUERY:
				if (data == null || data.length == 0)
					break; //switch				
				return new SwVersionBlQuery(deviceId);
			default:
				break;
			}
			break;
		}
		case DATA_ID_SW_VERSION_SUB2:
		{
			switch (messageType) {
			case MSG_QUERY_RESP:
				return new SwVersionSub2Response(deviceId, data);
			case MSG_QUERY:
				if (data == null || data.length == 0)
					break; //switch				
				return new SwVersionSub2Query(deviceId);
			default:
				break;
			}
			break;
		}
		case DATA_ID_HW_VERSION_IDX:
		{
			switch (messageType) {
			case MSG_QUERY_RESP:
				return new HwVersionResponse2(deviceId, data);
			case MSG_QUERY:
				if (data == null || data.length == 0)
					break; //switch				
				return new HwVersionIndexQuery(deviceId, data[0]);
			default:
				break;
			}
			break;
		}
		case DATA_ID_UPTIME_SEC:
		{
			switch (messageType) {
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
				// Uptime arrives as a query response or as an announce, and both are decoded the
				// same way.
				return new UptimeResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		}
		case DATA_ID_BATTERY_CURRENT:
		case DATA_ID_BATTERY_VOLTAGE:
		case DATA_ID_BAT_EST_CAPACTY:
		case DATA_ID_OUTPUTS_CONDTNS:
		case DATA_ID_TIME2CHARGE:
		case DATA_ID_TIME2DISCHARGE:
		case DATA_ID_STATE_OF_CHARGE:
		case DATA_ID_BATTERY_PARAMS:
		case DATA_ID_SOC_STATE_HASH:
		case DATA_ID_STATUS_FLAGS:
		case DATA_ID_CHARGE_MAH:
			// Battery data ids are passed whole to the battery factory, and whatever it gives is
			// returned directly.
			return BatteryMessageFactory.create(messageType, deviceId, dataId, data);
		case DATA_ID_AUX_CURRENT:
		case DATA_ID_AUX_VOLTAGE:
		case DATA_ID_AC_CURRENT:
		case DATA_ID_SOL_CURRENT:
		case DATA_ID_SOL_VOLTAGE:
			// Sensor readings go to the sensor factory in the same way.
			return SensorMessageFactory.create(messageType, deviceId, dataId, data);
		
		// The loads current id and every output id go to the output factory.
		case DATA_ID_LOADS_CURRENT:
		case DATA_ID_OUTPUT:
		case DATA_ID_OUTPUT1	:
		case DATA_ID_OUTPUT2	:
		case DATA_ID_OUTPUT3	:
		case DATA_ID_OUTPUT4	:
		case DATA_ID_OUTPUT5	:
		case DATA_ID_OUTPUT6	:
		case DATA_ID_OUTPUT7	:
		case DATA_ID_OUTPUT8	:
		case DATA_ID_OUTPUT9	:
		case DATA_ID_OUTPUT10:
		case DATA_ID_OUTPUT11:
		case DATA_ID_OUTPUT12	:
		case DATA_ID_OUTPUT13	:
		case DATA_ID_OUTPUT14	:
		case DATA_ID_OUTPUT15	:
		case DATA_ID_OUTPUT16	:
		case DATA_ID_OUTPUT17:
		case DATA_ID_OUTPUT18:
		case DATA_ID_OUTPUT19:
		case DATA_ID_OUTPUT20	:
		case DATA_ID_OUTPUT21	:
		case DATA_ID_OUTPUT22	:
		case DATA_ID_OUTPUT23	:
		case DATA_ID_OUTPUT24	:
		case DATA_ID_OUTPUT25:
		case DATA_ID_OUTPUT26:
		case DATA_ID_OUTPUT27	:
		case DATA_ID_OUTPUT28	:
		case DATA_ID_OUTPUT29	:
		case DATA_ID_OUTPUT30	:
		case DATA_ID_OUTPUT31	:
		case DATA_ID_OUTPUT32	:
			return OutputMessageFactory.create(messageType, deviceId, dataId, data);
		// Tank level, the control ids and temperature each have their own factory.
		case DATA_ID_TANK_LEVEL_PCNT:
			return TankMessageFactory.create(messageType, deviceId, dataId, data);
		case DATA_ID_CONTROL_ON:
		case DATA_ID_CONTROL_OFF:
			return ControlCmdFactory.create(messageType, deviceId, dataId, data);
		case DATA_ID_TEMPERATURE_CEL:
			return TempMessageFactory.create(messageType, deviceId, dataId, data);
		// Data ids not listed fall through to the NACK check.
		default:
			break;
		}
		// This is reached only when no branch returned, so a NACK is built only for pairs not
		// already handled above.
		if (MessageType.MSG_CMD_NACK == messageType || MessageType.MSG_QUERY_NACK == messageType) {
			return new NackMessage(messageType, deviceId, dataId, data);
		}
		// HexDump renders the payload for the log, and the caller must handle the null that
		// follows.
		log.severe("Unable to construct a message from <" + messageType + "," + deviceId + "," + dataId + "," + HexDump.toHexString(data) + ">");
		return null;
	}
}
