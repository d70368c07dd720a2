package au.com.valnetor.protocol;

import au.com.valnetor.util.HexDump;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * After the public constructor the type, device id and data id are never null; the payload may be
 * null and holds at most 8 bytes.
 */
public abstract class Message2 implements Serializable
{
    private static Logger log = Logger.getLogger(Message2.class.getName());

    private MessageType type = null;
    private DataId dataId = null;
    private DeviceId deviceId = null;
    private byte[] data = null;

    private Message2()
    {

    }

    /**
     * validate is called from here, before any subclass constructor body or field initialiser has
     * run, so implementations must rely only on their argument.
     */
    public Message2(MessageType type, DeviceId deviceId, DataId dataId, byte[] data)
    {
        if (type == null)
        {
            throw new NullPointerException("Message type cannot be null");
        }

        if (deviceId == null)
        {
            throw new NullPointerException("Device id cannot be null");
        }

        if (dataId == null)
        {
            throw new NullPointerException("Data id cannot be null");
        }
        if (!dataId.isReadable() && (MessageType.MSG_CMD == type || MessageType.MSG_CMD_RESP == type))
        {
            throw new IllegalArgumentException(dataId + " cannot be used as command(" + type + ")!");
        }
        if (
            !dataId.isWritable() &&
                (MessageType.MSG_QUERY == type || MessageType.MSG_QUERY_RESP == type || MessageType.MSG_ANNOUNCE == type)
            )
        {
            throw new IllegalArgumentException(dataId + " cannot be used as query(" + type + ")!");
        }

        this.type = type;
        this.dataId = dataId;
        this.deviceId = deviceId;
        // The caller's array is stored by reference, so later changes to it show up in this
        // message and in getData.
        this.data = data;

        //XXX No overly smart byte[] clone and store locally

        if (!validate(this.data))
        {
            throw new IllegalArgumentException("failed data verification!");
        }
        // This check runs after validate, so validate also receives null and arrays longer than 8
        // bytes.
        if (this.data != null && 8 < this.data.length)
        {
            throw new IllegalArgumentException("Data cannot be more then 8 bytes!");
        }
    }

    /**
     * Assures that data has an exact number of bytes
     *
     * @param data the data to be checked
     * @param bytes the number of bytes
     * @return true if exactly bytes are present, otherwise an IllegalArgumentException; if data is null throws npe
     */
    protected static boolean checkExactLength(byte[] data, int bytes)
    {
        // Never returns false: a failing check throws, so a validate built on these helpers
        // reports bad data by exception.
        if (data == null)
        {
            throw new NullPointerException(bytes + " bytes must be present!");
        }
        if (bytes != data.length)
        {
            throw new IllegalArgumentException(bytes + " bytes must be present(" + data.length + ")!");
        }
        return true;
    }

    /**
     * Assures that data has at least bytes
     *
     * @param data the data to verfy
     * @param bytes the minimal number of bytes
     * @return true if at least bytes are present in data otherwise an IllegalArgumentException
     */
    protected static boolean checkMinLength(byte[] data, int bytes)
    {
        if (data == null)
        {
            throw new NullPointerException("At least " + bytes + " bytes must be present!");
        }
        if (bytes > data.length)
        {
            throw new IllegalArgumentException("At least " + bytes + " bytes must be present!");
        }
        return true;
    }

    /**
     * Validates the Message data content
     *
     * @return true if data is valid
     */
    protected abstract boolean validate(byte[] data);

    /**
     * Read a short from byte array as big endian
     *
     * @param position the position in data from which to read the short
     * @return the short read
     */
    protected short readShort(int position)
    {
        // Needs a payload; with null data MessageCodec fails with a NullPointerException.
        return MessageCodec.readShort(data, position);
    }

    /**
     * Read an int from byte array as a big endian
     *
     * @param position the position in data from which to read the int
     * @return the int read
     */
    protected int readInt(int position)
    {
        return MessageCodec.readInt(data, position);
    }

    public MessageType getType()
    {
        // The public constructor rejects null for all three fields, so these checks only fire if
        // that constructor never set them.
        if (type == null)
        {
            throw new IllegalStateException("Message has not yet been initialized");
        }
        return type;
    }

    public DataId getDataId()
    {
        if (dataId == null)
        {
            throw new IllegalStateException("Message has not yet been initialized");
        }
        return dataId;
    }

    public DeviceId getDeviceId()
    {
        if (deviceId == null)
        {
            throw new IllegalStateException("Message has not yet been initialized");
        }
        return deviceId;
    }

    public final byte[] getData()
    {
        //XXX No overly smart byte[] clone and store locally
        return data;
    }

    public String getDataHex()
    {
        return HexDump.toHexString(data);
    }

    public int getHeader()
    {
        // MessageCodec.encodeHeader masks each part, so a device id wider than 15 bits would lose
        // its upper bits here.
        return MessageCodec.encodeHeader(getType().getCode(), getDeviceId().getId(), getDataId().getCode());
    }

    @Override
    public String toString()
    {
        // Reads the fields directly rather than through the getters, so printing does not hit
        // their IllegalStateException.
        return getClass().getSimpleName() +
            "<" +
            type +
            "," +
            deviceId +
            "," +
            dataId +
            "," +
            getDataHex() +
            ">";
    }
}
