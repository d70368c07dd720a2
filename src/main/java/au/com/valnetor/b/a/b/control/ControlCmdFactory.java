/*
 * Turns a decoded key, device, data id and payload into a control message. MSG_CMD with the ON or
 * OFF data id gives ControlOnCmd or ControlOffCmd, and either NACK key gives a NackMessage.
 * Anything else is logged as severe and returned as null, so callers must check for null.
 */
package au.com.valnetor.b.a.b.control;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.NackMessage;
import au.com.valnetor.util.HexDump;

import java.util.logging.Logger;

public final class ControlCmdFactory
{
    private static Logger log = Logger.getLogger(ControlCmdFactory.class.getName());


    public static Message2 create(MessageType aKey, DeviceId aDevice, DataId aDataId, byte[] aData)
    {
        if (MessageType.MSG_CMD == aKey)
        {
            switch (aDataId)
            {
                case DATA_ID_CONTROL_ON:
                    // Byte 0 is the channel and the int at offset 1 is the period, the layout
                    // ControlOnCmd writes; an empty aData throws ArrayIndexOutOfBoundsException
                    // here.
                    return new ControlOnCmd(aDevice, aData[0], MessageCodec.readInt(aData, 1));
                case DATA_ID_CONTROL_OFF:
                    return new ControlOffCmd(aDevice, aData[0]);
            }
        }
        if (MessageType.MSG_CMD_NACK == aKey || MessageType.MSG_QUERY_NACK == aKey)
        {
            return new NackMessage(aKey, aDevice, aDataId, aData);
        }

        // We could not create a message
        log.severe("Unable to construct a message from <" + aKey + "," + aDevice + "," + aDataId + "," + HexDump.toHexString(aData) + ">");
        return null;
    }
}
