/*
 * Decodes the 2-byte DATA_ID_OUTPUTS_CONDTNS payload into modes and flags. Static helpers take a
 * single byte, pull out bit fields with shifts and 2-bit masks, and map raw values onto the nested
 * enums. The instance accessors apply these helpers to the first or the second payload byte. The
 * first byte carries storage mode, sleep mode, charge state and discharge state. The second byte
 * carries five single-bit flags and the presence state. The storage and presence decoders throw
 * IllegalStateException for the value 3, which has no enum constant.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

public abstract class OutputConditionsItem extends Message2
{
    /**
     * The ordinals match the wire values 0, 1 and 2, and OutputConditionsCommand relies on this
     * when it writes mode.ordinal().
     */
    public enum StorageMode { OFF, ON, FORCED };
    public enum SleepMode { OFF, ON, TEST1, TEST2 };
    public enum PresentState { NOT_PRESENT, PRESENT, UNKNOWN };

    public OutputConditionsItem(MessageType type, DeviceId deviceId, byte[] data)
    {
        super(type, deviceId, DataId.DATA_ID_OUTPUTS_CONDTNS, data);
    }

    /**
     * Reads bits 0 and 1.
     */
    public static int storageBits(byte b)
    {
        return b & STORAGE_MODE_MASK;
    }

    public static int sleepBits(byte b)
    {
        // Reads bits 2 and 3. For example, 0x0C gives 3. The sign carried in by the shift does not
        // matter, because the mask keeps only two bits.
        return (b >> 2) & SLEEP_MODE_MASK;
    }

    public static int chargeBits(byte b)
    {
        // Reads bits 4 and 5.
        return (b >> 4) & STATE_MASK;
    }

    public static int dischargeBits(byte b)
    {
        // Reads bits 6 and 7. For 0xC0, the byte is -64, the shift gives -1, and the mask still
        // yields 3.
        return (b >> 6) & STATE_MASK;
    }

    public static int presentBits(byte b)
    {
        // Reads bits 5 and 6. This is applied to the second payload byte, above the flag bits 0 to
        // 4.
        return (b >> 5) & PRESENT_STATE_MASK;
    }

    public static StorageMode storageMode(byte b)
    {
        final int bits = storageBits(b);
        switch (bits)
        {
        case 0:
            return StorageMode.OFF;
        case 1:
            return StorageMode.ON;
        case 2:
            return StorageMode.FORCED;
        default:
            // The value 3 has no storage mode, so a first byte whose low two bits are both set
            // makes storageMode() and toString() throw.
            throw new IllegalStateException("Invalid storage mode " + bits);
        }
    }

    public static SleepMode sleepMode(byte b)
    {
        final int bits = sleepBits(b);
        switch (bits)
        {
        case 0:
            return SleepMode.OFF;
        case 1:
            return SleepMode.ON;
        case 2:
            return SleepMode.TEST1;
        case 3:
            return SleepMode.TEST2;
        default:
            throw new IllegalStateException("Invalid sleep mode " + bits);
        }
    }

    public static boolean hasCharge(byte b)
    {
        // Any non-zero value of the 2-bit field counts as true, so the values 1, 2 and 3 are not
        // told apart.
        return chargeBits(b) != 0;
    }

    public static boolean hasDischarge(byte b)
    {
        return dischargeBits(b) != 0;
    }

    /**
     * The five flag tests check bits 0 to 4 in turn, and the instance methods apply them to the
     * second byte.
     */
    public static boolean isFlagA(byte b)
    {
        return (b & (1 << 0)) != 0;
    }

    public static boolean isFlagB(byte b)
    {
        return (b & (1 << 1)) != 0;
    }

    public static boolean isFlagC(byte b)
    {
        return (b & (1 << 2)) != 0;
    }

    public static boolean isFlagD(byte b)
    {
        return (b & (1 << 3)) != 0;
    }

    public static boolean isFlagE(byte b)
    {
        return (b & (1 << 4)) != 0;
    }

    public static PresentState presentState(byte b)
    {
        final int bits = presentBits(b);
        switch (bits)
        {
        case 0:
            return PresentState.NOT_PRESENT;
        case 1:
            return PresentState.PRESENT;
        case 2:
            return PresentState.UNKNOWN;
        default:
            // The value 3 throws; for example, a second byte of 0x60 has both presence bits set.
            throw new IllegalStateException("Invalid battery present " + bits);
        }
    }

    @Override
    protected boolean validate(byte[] data)
    {
        // Requires at least 2 bytes, because every accessor reads index 0 or 1; any extra bytes
        // are ignored.
        return checkMinLength(data, 2);
    }

    public StorageMode storageMode()
    {
        // Storage, sleep, charge and discharge all come from this first byte.
        return storageMode(getData()[INDEX_FIRST]);
    }

    public SleepMode sleepMode()
    {
        return sleepMode(getData()[INDEX_FIRST]);
    }

    public boolean hasCharge()
    {
        return hasCharge(getData()[INDEX_FIRST]);
    }

    public boolean hasDischarge()
    {
        return hasDischarge(getData()[INDEX_FIRST]);
    }

    public boolean isAcAvailable()
    {
        // The availability and in-use flags, and the presence state, all come from the second
        // byte.
        return isFlagA(getData()[INDEX_SECOND]);
    }

    public boolean isAuxAvailable()
    {
        return isFlagB(getData()[INDEX_SECOND]);
    }

    public boolean isAuxInUse()
    {
        return isFlagC(getData()[INDEX_SECOND]);
    }

    public boolean isSolarAvailable()
    {
        return isFlagD(getData()[INDEX_SECOND]);
    }

    public boolean isSolarInUse()
    {
        return isFlagE(getData()[INDEX_SECOND]);
    }

    public PresentState presentState()
    {
        return presentState(getData()[INDEX_SECOND]);
    }

    @Override
    public String toString()
    {
        // Calls every decoder, so it throws whenever the storage or presence field holds 3.
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() +
                ",ST=" + storageMode() +
                ",SL=" + sleepMode() +
                ",IS=" + hasCharge() +
                ",IN=" + hasDischarge() +
                ",AC=" + isAcAvailable() +
                ",AP=" + isAuxAvailable() +
                ",AI=" + isAuxInUse() +
                ",SP=" + isSolarAvailable() +
                ",SI=" + isSolarInUse() +
                ",BP=" + presentState() + ">";
    }

    // First byte holds the mode fields, second byte the single-bit flags and presence state.
    private static final int INDEX_FIRST = 0;
    private static final int INDEX_SECOND= 1;

    /**
     * Every field is two bits wide, which is why all four masks are 0x03.
     */
    private static final int STORAGE_MODE_MASK = 0x03;
    private static final int SLEEP_MODE_MASK   = 0x03;
    private static final int STATE_MASK       = 0x03;
    private static final int PRESENT_STATE_MASK = 0x03;
}
