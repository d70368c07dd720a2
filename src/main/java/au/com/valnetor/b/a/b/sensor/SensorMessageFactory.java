/*
 * Maps a decoded key, device, data id and payload to a sensor message for five data ids: aux
 * current, aux voltage, SOL current, SOL voltage and AC current. For each id, MSG_QUERY_RESP or
 * MSG_ANNOUNCE builds the matching response and MSG_QUERY builds the matching query. Other keys
 * and other ids fall through to the NACK test. Anything not handled there is logged as severe and
 * returned as null.
 */
package au.com.valnetor.b.a.b.sensor;

import au.com.valnetor.message.NackMessage;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

import java.util.logging.Logger;

public final class SensorMessageFactory
{
    private static Logger log = Logger.getLogger(SensorMessageFactory.class.getName());


    public static Message2 create(MessageType aKey, DeviceId aDevice, DataId aDataId, byte[] aData)
    {
        // Switching on an enum throws NullPointerException when aDataId is null; ids without a
        // case skip the switch entirely.
        switch (aDataId)
        {
            case DATA_ID_AUX_CURRENT:
                switch (aKey)
                {
                    case MSG_QUERY_RESP:
                    case MSG_ANNOUNCE:
                        return new AuxCurrentResponse(aKey, aDevice, aData);
                    case MSG_QUERY:
                        return new AuxCurrentQuery(aDevice);
                }
                // The break leaves the outer switch, so unmatched keys still reach the NACK check
                // below.
                break;
            case DATA_ID_AUX_VOLTAGE:
                switch (aKey)
                {
                    case MSG_QUERY_RESP:
                    case MSG_ANNOUNCE:
                        return new AuxVoltageResponse(aKey, aDevice, aData);
                    case MSG_QUERY:
                        return new AuxVoltageQuery(aDevice);
                }
                break;
            case DATA_ID_SOL_CURRENT:
                switch (aKey)
                {
                    case MSG_QUERY_RESP:
                    case MSG_ANNOUNCE:
                        return new SolCurrentResponse(aKey, aDevice, aData);
                    case MSG_QUERY:
                        return new SolCurrentQuery(aDevice);
                }
                break;
            case DATA_ID_SOL_VOLTAGE:
                switch (aKey)
                {
                    case MSG_QUERY_RESP:
                    case MSG_ANNOUNCE:
                        return new SolVoltageResponse(aKey, aDevice, aData);
                    case MSG_QUERY:
                        return new SolVoltageQuery(aDevice);
                }
                break;
            case DATA_ID_AC_CURRENT:
                switch (aKey)
                {
                    case MSG_QUERY_RESP:
                    case MSG_ANNOUNCE:
                        return new AcCurrentResponse(aKey, aDevice, aData);
                    case MSG_QUERY:
                        return new AcCurrentQuery(aDevice);
                }
                break;
        }

        // NACKs are accepted for any data id, including ids no case above handles.
        if (MessageType.MSG_CMD_NACK == aKey || MessageType.MSG_QUERY_NACK == aKey)
        {
            return new NackMessage(aKey, aDevice, aDataId, aData);
        }

        // We could not create a message
        log.severe("Unable to construct a message from <" + aKey + "," + aDevice + "," + aDataId + "," + au.com.valnetor.util.HexDump.toHexString(aData) + ">");
        return null;
    }
}
