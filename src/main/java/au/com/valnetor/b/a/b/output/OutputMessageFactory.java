/*
 * Maps a decoded key, device, data id and payload to an output-related message. Ids in the output
 * range become OutputResponse for replies and announcements, OutputQuery for queries and
 * OutputCommand for commands. The loads-current id becomes a query or a response. Either NACK key
 * gives a NackMessage for any id, and everything else is logged and returned as null.
 */
package au.com.valnetor.b.a.b.output;

import au.com.valnetor.message.NackMessage;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

import java.util.logging.Logger;

public final class OutputMessageFactory
{
    private static Logger log = Logger.getLogger(OutputMessageFactory.class.getName());

    public static Message2 create(MessageType aKey, DeviceId aDevice, DataId aDataId, byte[] aData)
    {
        if (DataId.DATA_ID_OUTPUT1.getCode() <= aDataId.getCode() && aDataId.getCode() <= DataId.DATA_ID_OUTPUT32.getCode())
        {
            switch (aKey)
            {
                case MSG_QUERY_RESP:
                case MSG_CMD_RESP:
                case MSG_ANNOUNCE:
                    return new OutputResponse(aKey, aDevice, aDataId, aData);
                case MSG_QUERY:
                    // A throwaway OutputResponse with a zeroed five-byte payload is built only so
                    // getHardwareRevision can turn aDataId back into the output number; the
                    // incoming query payload is not read.
                    OutputResponse res1 = new OutputResponse(MessageType.MSG_ANNOUNCE, aDevice, aDataId, new byte[5]);
                    return new OutputQuery(aDevice, res1.getHardwareRevision());
                case MSG_CMD:
                    OutputResponse res2 = new OutputResponse(MessageType.MSG_ANNOUNCE, aDevice, aDataId, new byte[5]);
                    // Putting aData[0] first lets getHardwareVersion decode the state. An empty
                    // aData throws ArrayIndexOutOfBoundsException, and a byte fromByte cannot map
                    // gives a null state, so OutputCommand's getValue call throws
                    // NullPointerException.
                    OutputResponse res3 = new OutputResponse(MessageType.MSG_ANNOUNCE, aDevice, aDataId, new byte[] { aData[0], 0, 0, 0, 0 });
                    return new OutputCommand(aDevice, res2.getHardwareRevision(), res3.getHardwareVersion());
            }
        }

        if (DataId.DATA_ID_LOADS_CURRENT == aDataId)
        {
            switch (aKey)
            {
                case MSG_QUERY_RESP:
                case MSG_ANNOUNCE:
                    return new LoadsCurrentResponse(aKey, aDevice, aData);
                case MSG_QUERY:
                    return new LoadsCurrentQuery(aDevice);
            }
        }

        if (MessageType.MSG_CMD_NACK == aKey || MessageType.MSG_QUERY_NACK == aKey)
        {
            return new NackMessage(aKey, aDevice, aDataId, aData);
        }

        // We could not create a message
        log.severe("Unable to construct a message from <" + aKey + "," + aDevice + "," + aDataId + "," + au.com.valnetor.util.HexDump.toHexString(aData) + ">");
        return null;
    }
}
