/*
 * Encodes and decodes payloads for the DATA_ID_BATTERY_PARAMS data id. Each payload is a 4-byte
 * header, made of a zero state byte, a profile code byte and a 2-byte parameter code, which may be
 * followed by a 4-byte int. The protected constructors build the header with buildParams, add the
 * int with withInt when one is given, and hand the array to the package-private constructor.
 * Subclasses for received messages pass raw bytes straight to that constructor. The static readers
 * decode any such array, and the instance accessors apply those readers to getData().
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.battery.BatteryProfileType;
import au.com.valnetor.battery.BatteryStateParam;
import au.com.valnetor.battery.ChargeProfileParam;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;

public abstract class BatteryProfileItem extends Message2
{
    protected BatteryProfileItem(MessageType type, DeviceId deviceId, BatteryStateParam param)
    {
        // Generic parameters use the BatteryStateParam code space with the profile fixed to
        // GENERIC_PARAMS, which gives a 4-byte payload.
        this(type, deviceId, buildParams(BatteryProfileType.GENERIC_PARAMS, param));
    }

    protected BatteryProfileItem(MessageType type, DeviceId deviceId, BatteryStateParam param, int index)
    {
        this(type, deviceId, withInt(buildParams(BatteryProfileType.GENERIC_PARAMS, param), index));
    }

    protected BatteryProfileItem(MessageType type, DeviceId deviceId, BatteryProfileType profile, ChargeProfileParam param)
    {
        this(type, deviceId, buildParams(profile, param));
        // The payload is built before this check because this() must be the first statement.
        // GENERIC_PARAMS is kept for the BatteryStateParam constructors, so it is rejected here.
        if (profile == BatteryProfileType.GENERIC_PARAMS)
        {
            throw new IllegalArgumentException("BatteryProfile " + profile +
                    " is invalid with BatteryProfileDataItem!");
        }
    }

    protected BatteryProfileItem(MessageType type, DeviceId deviceId, BatteryProfileType profile,
            ChargeProfileParam param, int index)
    {
        // Applies the same rule as the 4-byte constructor, but here the 8-byte payload is built
        // before the profile is rejected.
        this(type, deviceId, withInt(buildParams(profile, param), index));
        if (profile == BatteryProfileType.GENERIC_PARAMS)
        {
            throw new IllegalArgumentException("BatteryProfile " + profile +
                    " is invalid with BatteryProfileDataItem!");
        }
    }

    /**
     * Stores the payload as given and does not check its layout itself.
     */
    BatteryProfileItem(MessageType type, DeviceId deviceId, byte[] data)
    {
        super(type, deviceId, DataId.DATA_ID_BATTERY_PARAMS, data);
    }

    private static byte[] buildParams(BatteryProfileType profile, BatteryStateParam param)
    {
        final byte[] data = new byte[4];
        data[INDEX_STATE] = 0;
        // Only the low 8 bits of the profile code are stored.
        data[INDEX_PROFILE] = (byte) (profile.getCode() & 0xFF);
        // The parameter code is narrowed to a short, and its two encoded bytes fill offsets 2 and
        // 3.
        System.arraycopy(MessageCodec.writeShort((short) param.getCode()), 0, data, INDEX_PARAM, 2);
        return data;
    }

    /**
     * Uses the same layout as the BatteryStateParam overload. Both enums share the 2-byte
     * parameter field, so which enum a payload holds follows from the profile it was built with.
     */
    private static byte[] buildParams(BatteryProfileType profile, ChargeProfileParam param)
    {
        final byte[] data = new byte[4];
        data[INDEX_STATE] = 0;
        data[INDEX_PROFILE] = (byte) (profile.getCode() & 0xFF);
        System.arraycopy(MessageCodec.writeShort((short) param.getCode()), 0, data, INDEX_PARAM, 2);
        return data;
    }

    public static BatteryProfileType profileOf(byte[] data)
    {
        // Masking with 0xFF turns the signed byte into a value from 0 to 255 before the lookup, so
        // a stored 0xC8 gives code 200 rather than -56.
        return BatteryProfileType.fromCode(data[INDEX_PROFILE] & 0xFF);
    }

    public static ChargeProfileParam paramOf(byte[] data)
    {
        // Reads the same two bytes as indexOf, but maps them to a ChargeProfileParam.
        return ChargeProfileParam.fromCode(MessageCodec.readShort(data, INDEX_PARAM));
    }

    // Appends a 4-byte int after the 4-byte profile/param header.
    private static byte[] withInt(byte[] data, int index)
    {
        // Only the first INT_INDEX bytes of data are copied, so the result is always 8 bytes. For
        // example, the header is followed by encodeInt(5) at offsets 4 to 7.
        final byte[] newData = new byte[INT_INDEX + 4];
        System.arraycopy(data, 0, newData, 0, INT_INDEX);
        System.arraycopy(MessageCodec.encodeInt(index), 0, newData, INT_INDEX, 4);
        return newData;
    }

    public static BatteryStateParam indexOf(byte[] data)
    {
        // Decodes offsets 2 and 3 as a BatteryStateParam, which is how the GENERIC_PARAMS
        // constructors write that field.
        return BatteryStateParam.fromCode(MessageCodec.readShort(data, INDEX_PARAM));
    }

    public static int valueOf(byte[] data)
    {
        // Reads the int at offset 4, so it gives the appended value only for the 8-byte form, not
        // for a 4-byte header-only payload.
        return MessageCodec.readInt(data, INT_INDEX);
    }

    public BatteryProfileType profile()
    {
        return profileOf(getData());
    }

    protected ChargeProfileParam param()
    {
        return paramOf(getData());
    }

    protected BatteryStateParam index()
    {
        return indexOf(getData());
    }

    protected int value()
    {
        return valueOf(getData());
    }

    @Override
    public String toString()
    {
        // Prints the raw hex next to the profile, because the parameter field can be read as
        // either enum.
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + "," +
                profile() + "," + getDataHex() + ">";
    }

    // Data layout: [state][profile][param (2 bytes)][optional int value (4 bytes)]
    private static final int INDEX_STATE = 0;
    private static final int INDEX_PROFILE = 1;
    private static final int INDEX_PARAM  = 2;
    private static final int INT_INDEX  = 4;
}
