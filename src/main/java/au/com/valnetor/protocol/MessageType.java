package au.com.valnetor.protocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Codes 0 to 7 fill the 3-bit type field exactly, so every decoded type value maps to a constant,
 * and MSG_RSVD keeps code 5 occupied. A code above 7 would be cut by the mask in
 * MessageCodec.encodeHeader.
 */
public enum MessageType
{
    /**
     * Negative acknowledgement of a query
     */
    MSG_QUERY_NACK(0, "Query NACK"),
    /**
     * Negative acknowledgement of a command
     */
    MSG_CMD_NACK(1, "Command NACK"),
    /**
     * A response to a query
     */
    MSG_QUERY_RESP(2, "Query Response"),
    /**
     * A response to a command
     */
    MSG_CMD_RESP(3, "Command Response"),
    /**
     * An announcement
     */
    MSG_ANNOUNCE(4, "Announcement"),
    /**
     * Reserved
     */
    MSG_RSVD(5, "Reserved"),
    /**
     * A read data request
     */
    MSG_QUERY(6, "Query"),
    /**
     * A write command
     */
    MSG_CMD(7, "Command"),
    ;

    private static Map<Integer, MessageType> lookup = new ConcurrentHashMap<>(MessageType.values().length);

    static
    {
        for (MessageType messageType : MessageType.values())
        {
            // A repeated code throws while the class initialises, so any use of the enum then
            // fails.
            if (lookup.put(messageType.code, messageType) != null)
            {
                throw new IllegalStateException("Key duplication " + messageType.code);
            }
        }
    }

    private int code;
    private String description;

    MessageType(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    public int getCode()
    {
        return code;
    }

    public static MessageType fromCode(int i)
    {
        return lookup.get(i);
    }
}
