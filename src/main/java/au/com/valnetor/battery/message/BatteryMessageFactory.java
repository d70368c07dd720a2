/*
 * Turns a decoded message type, device, data id and payload into the matching battery message
 * object. The outer switch picks the data id and the inner switch picks the message type. Any pair
 * with no case falls out of both switches to the NACK check at the end. A NACK type then becomes a
 * NackMessage for any data id. Anything else is logged at severe level and yields null, so callers
 * must expect null for unsupported pairs.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.battery.BatteryProfileType;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.NackMessage;
import au.com.valnetor.util.HexDump;
import java.util.logging.Logger;

public final class BatteryMessageFactory {
	private static Logger log = Logger.getLogger(BatteryMessageFactory.class
			.getName());

	/**
	 * The data may be ignored: query cases for fixed data ids build their message from the device
	 * alone.
	 */
	public static Message2 create(MessageType messageType, DeviceId deviceId,
			DataId dataId, byte[] data) {
		switch (dataId) {
		case DATA_ID_BATTERY_CURRENT:
			switch (messageType) {
			case MSG_QUERY:
				return new BatteryCurrentQuery(deviceId);
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
				return new BatteryCurrentResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		case DATA_ID_BATTERY_VOLTAGE:
			switch (messageType) {
			case MSG_QUERY:
				return new BatteryVoltageQuery(deviceId);
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
				return new BatteryVoltageResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		case DATA_ID_BAT_EST_CAPACTY:
			switch (messageType) {
			case MSG_QUERY:
				return new BatEstCapacityQuery(deviceId);
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
				return new BatEstCapacityResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		case DATA_ID_STATE_OF_CHARGE:
			switch (messageType) {
			case MSG_QUERY:
				return new StateOfChargeQuery(deviceId);
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
				return new StateOfChargeResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		// A query on this data id builds a preconditions get rather than an output-conditions
		// message.
		case DATA_ID_OUTPUTS_CONDTNS:
			switch (messageType) {
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
			case MSG_CMD_RESP:
				return new OutputConditionsResponse(messageType, deviceId, data);
			case MSG_QUERY:
				return new BatteryPreconditionsGet(deviceId);
			case MSG_CMD:
				// The command payload is parsed as a throwaway announcement just to read its
				// storage mode, and the command is rebuilt from that value.
				return new OutputConditionsCommand(
						deviceId, new OutputConditionsResponse(MessageType.MSG_ANNOUNCE, deviceId, data).storageMode()
						);
			default:
				break;
			}
			break;
		case DATA_ID_TIME2DISCHARGE:
			switch (messageType) {
			case MSG_QUERY:
				return new TimeToDischargeQuery(deviceId);
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
				return new TimeToDischargeResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		case DATA_ID_TIME2CHARGE:
			switch (messageType) {
			case MSG_QUERY:
				return new TimeToChargeQuery(deviceId);
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
				return new TimeToChargeResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		// Only response types are mapped here. A query or announcement for this data id goes on to
		// the NACK check or to null.
		case DATA_ID_SOC_STATE_HASH:
			switch (messageType) {
			case MSG_QUERY_RESP:
			case MSG_CMD_RESP:
				return new SocStateHashResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		case DATA_ID_BATTERY_PARAMS:
			switch (messageType) {
			case MSG_CMD:
				// Profile commands need at least eight bytes and queries at least four; shorter ones
				// fall through to the log and null.
				if (data != null && 7 < data.length) {
					BatteryProfileType profileType = BatteryProfileItem.profileOf(data);
					if (BatteryProfileType.GENERIC_PARAMS == profileType) {
						return new GenericParamsCommand(deviceId, BatteryProfileItem.indexOf(data), BatteryProfileItem.valueOf(data));
					} else {
						return new BatteryProfileCommand(deviceId, profileType, BatteryProfileItem.paramOf(data), BatteryProfileItem.valueOf(data));
					}
				}
				break;
			case MSG_QUERY:
				// A four-byte payload is enough for a query. For example, three bytes gives 3 < 3,
				// which is false, so the query reaches the log and returns null.
				if (data != null && 3 < data.length) {
					BatteryProfileType profileType = BatteryProfileItem.profileOf(data);
					if (BatteryProfileType.GENERIC_PARAMS == profileType) {
						return new GenericParamsQuery(deviceId, BatteryProfileItem.indexOf(data));
					} else {
						return new BatteryProfileQuery(deviceId, profileType, BatteryProfileItem.paramOf(data));
					}
				}
				break;
			// Response payloads are not length-checked here; the profile byte alone picks the
			// generic or the profile-specific report.
			case MSG_QUERY_RESP:
			case MSG_CMD_RESP:
				if (BatteryProfileType.GENERIC_PARAMS == BatteryProfileItem.profileOf(data)) {
					return new GenericParamsResponse(messageType, deviceId, data);
				} else {
					return new BatteryProfileReport(messageType, deviceId, data);
				}
			default:
				break;
			}
			break;
		case DATA_ID_STATUS_FLAGS:
			switch (messageType) {
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
			case MSG_CMD_RESP:
				return new StatusFlagsResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		case DATA_ID_CHARGE_MAH:
			switch (messageType) {
			case MSG_QUERY_RESP:
			case MSG_ANNOUNCE:
				return new ChargeMahResponse(messageType, deviceId, data);
			default:
				break;
			}
			break;
		default:
			break;
		}
		// The NACK check is reached only when no case above has returned, so a NACK keeps its raw
		// payload whatever the data id.
		if (MessageType.MSG_CMD_NACK == messageType || MessageType.MSG_QUERY_NACK == messageType) {
			return new NackMessage(messageType, deviceId, dataId, data);
		}
		// The log line carries all four inputs and a hex dump of the payload, so the unhandled
		// combination can be identified.
		log.severe("Unable to construct a message from <" + messageType + ","
				+ deviceId + "," + dataId + "," + HexDump.toHexString(data)
				+ ">");
		return null;
	}
}
