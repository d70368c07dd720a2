/*
 * Turns a decoded message type, device, data id and payload into a temperature message object.
 * Temperature data gives a TempResponse for replies and announcements, or a TempQuery for queries.
 * NACK types give a NackMessage for any data id, and anything else is logged and returns null.
 */
package au.com.valnetor.can.protocol.message.temperature;

import au.com.valnetor.message.NackMessage;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.util.HexDump;

import java.util.logging.Logger;

public final class TempMessageFactory {
    private static Logger log = Logger
            .getLogger(TempMessageFactory.class.getName());

    public static Message2 create(MessageType msgType, DeviceId deviceId,
            DataId dataId, byte[] data) {
        if (DataId.DATA_ID_TEMPERATURE_CEL == dataId) {
            switch (msgType) {
            case MSG_QUERY_RESP:
            case MSG_ANNOUNCE:
                return new TempResponse(msgType, deviceId, data);
            case MSG_QUERY:
                // Only the first byte, the sensor index, is kept; an empty array throws
                // ArrayIndexOutOfBoundsException here.
                return new TempQuery(deviceId, data[0]);
            default:
                break;
            }
        }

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
