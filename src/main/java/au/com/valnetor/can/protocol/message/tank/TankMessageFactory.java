/*
 * Turns a decoded message type, device, data id and payload into a tank message object. Tank level
 * data gives a TankResponse for replies and announcements, or a TankQuery for queries. NACK types
 * give a NackMessage for any data id, and anything else is logged and returns null.
 */
package au.com.valnetor.can.protocol.message.tank;

import au.com.valnetor.message.NackMessage;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.util.HexDump;

import java.util.logging.Logger;

public final class TankMessageFactory {
    private static Logger log = Logger
            .getLogger(TankMessageFactory.class.getName());

    public static Message2 create(MessageType msgType, DeviceId deviceId,
            DataId dataId, byte[] data) {
        if (DataId.DATA_ID_TANK_LEVEL_PCNT == dataId) {
            switch (msgType) {
            case MSG_QUERY_RESP:
            case MSG_ANNOUNCE:
                return new TankResponse(msgType, deviceId, dataId, data);
            case MSG_QUERY:
                // The payload is not used; a tank query carries no data.
                return new TankQuery(deviceId);
            default:
                break;
            }
        }

        // Reached both for other data ids and for tank level types that the switch did not handle,
        // such as commands.
        if (MessageType.MSG_CMD_NACK == msgType
                || MessageType.MSG_QUERY_NACK == msgType) {
            return new NackMessage(msgType, deviceId, dataId, data);
        }

        log.severe("Unable to construct a message from " + "<" + msgType + ","
                + deviceId + "," + dataId + ","
                + HexDump.toHexString(data) + ">");
        return null;
    }
}
