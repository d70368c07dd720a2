package au.com.valnetor.protocol;

import au.com.valnetor.device.DeviceRegistry;

import java.util.logging.Logger;

/**
 * Header layout, bit 31 down to 0: bits 28 and 29 always set, a 3-bit type at 25 to 27, a 15-bit
 * target at 10 to 24 and a 10-bit data id at 0 to 9. Multi-byte values are big endian.
 */
public final class MessageCodec
{
    private static Logger log = Logger.getLogger(MessageCodec.class.getName());

    /**
     * Generates 32 bit header from its parts
     *
     * @param type the message type code
     * @param target the device id
     * @param id the data id code
     * @return the header
     */
    public static int encodeHeader(int type, int target, int id)
    {
        // Each part is masked to its field width, so out-of-range input is cut silently instead of
        // spilling into the next field. Example: type 7, target 1, id 0x40 gives 0x30000000 |
        // 0x0E000000 | 0x400 | 0x40 = 0x3E000440.
        return
            0x30000000 |
            (int) ((type & 0x07) << 25) |
            (int) ((target & 0x7FFF) << 10) |
            (int) ((id & 0x03FF) << 0);
    }

    public static MessageType decodeMessageType(int header)
    {
        // The mask yields 0 to 7, and MessageType defines every one of those codes, so the null
        // branch below cannot be reached as things stand.
        int code = (header >> 25) & 0x07;
        MessageType type = MessageType.fromCode(code);
        if (type == null)
        {
            log.warning("Unable to translate " + code + " to a MessageType");
        }
        return type;
    }

    public static short readShort(byte[] data)
    {
        return readShort(data, 0);
    }

    /**
     * Read a short from byte array as big endian
     *
     * @param dataBytes bytes from which to read
     * @param position the position in bytes from which we shall read
     * @return the short read
     */
    public static short readShort(byte[] dataBytes, int position)
    {
        if (position + Short.SIZE / Byte.SIZE > dataBytes.length)
        {
            throw new IllegalArgumentException("Must be at least " + Short.SIZE / Byte.SIZE + " bytes");
        }
        // Masking with 0xFF stops a negative byte from sign-extending into the upper bits.
        // Example: bytes 0xFF, 0xFE read as (short) 0xFFFE, which is -2.
        short upper = (short) ((dataBytes[0 + position] & (short) (0x00FF)) << 8);
        short lower = (short) ((dataBytes[1 + position] & (short) 0x00FF) << 0);
        return (short) (upper | lower);
    }

    public static byte[] writeShort(short value)
    {
        byte[] result = new byte[2];
        result[0] = (byte) (((value & 0xFF00) >> 8) & 0xFF);
        result[1] = (byte) (((value & 0x00FF) >> 0) & 0xFF);
        return result;
    }

    public static int readInt(byte[] data)
    {
        return readInt(data, 0);
    }

    /**
     * Read an int from byte array as a big endian
     *
     * @param dataBytes bytes from which to read
     * @param position the position in bytes from which we shall read
     * @return the int read
     */
    public static int readInt(byte[] dataBytes, int position)
    {
        if (position + Integer.SIZE / Byte.SIZE > dataBytes.length)
        {
            throw new IllegalArgumentException("Must be at least " + Integer.SIZE / Byte.SIZE + " bytes");
        }
        // Example: bytes 0x00, 0x00, 0x01, 0x00 at the position read as 256.
        return
            (((int) dataBytes[0 + position] & 0xFF) << 24) |
            (((int) dataBytes[1 + position] & 0xFF) << 16) |
            (((int) dataBytes[2 + position] & 0xFF) << 8) |
            (((int) dataBytes[3 + position] & 0xFF) << 0);
    }

    /**
     * Decodes the device ID from the header
     *
     * @param header the header for the packet
     * @return the device ID (or null if the ID is unknown)
     */
    public static DeviceId decodeDeviceId(int header)
    {
        DeviceRegistry registry = DeviceRegistry.getInstance();
        // 0x7FFF in this field is the broadcast id, as DeviceId.isBroadcast checks. Null is
        // returned when the registry has no entry for the id.
        int id = (header >> 10) & 0x7FFF;
        DeviceId deviceId = registry.getDevice(id);
        if (deviceId == null)
        {
            log.warning("Unable to translate " + id + " to a DeviceId");
        }
        return deviceId;
    }

    /**
     * Decodes the data type from the header
     *
     * @param header the header for the packet
     * @return the data ID (or null if the ID is unknown)
     */
    public static DataId decodeDataId(int header)
    {
        DataId id = null;
        // The code is 10 bits, 0 to 1023; 0x40 decodes to DATA_ID_OUTPUT1.
        int code = (header >> 0) & 0x03FF;
        id = DataId.fromCode(code);
        if (id == null)
        {
            log.warning("Unable to translate " + code + " to a DataId");
        }
        return id;
    }

    /**
     * Encodes an integer into a big endian array of bytes to be send on the wire
     *
     * @param value the integer value
     * @return the array of bytes for the wire
     */
    public static byte[] encodeInt(int value)
    {
        byte[] result = new byte[4];
        // Example: 0x01020304 encodes as {0x01, 0x02, 0x03, 0x04}.
        result[0] = (byte) (((value & 0xFF000000) >> 24) & 0xFF);
        result[1] = (byte) (((value & 0x00FF0000) >> 16) & 0xFF);
        result[2] = (byte) (((value & 0x0000FF00) >> 8) & 0xFF);
        result[3] = (byte) (((value & 0x000000FF) >> 0) & 0xFF);

        return result;
    }
}
