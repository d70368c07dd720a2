/*
 * Decodes the status-flags byte shared by the reset command and the response messages. The static
 * helpers read the first payload byte: bit 0 is the SI flag, bit 3 is the EP flag, and bits 1-2
 * hold a detection state. The instance accessors apply those helpers to the stored payload.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class StatusFlagsBase extends Message2 {

    public enum DetectionState {
        RESET(-1),
        NOT_DETECTED(0),
        DETECTED(1),
        RESERVED(2);

        private int code;
        /**
         * The lookup is filled once in the static block below, before any fromCode call can run.
         */
        private static Map<Integer, DetectionState> lookup = new ConcurrentHashMap<Integer, DetectionState>(
                values().length);

        static {
            for (DetectionState s : values()) {
                // A repeated code would silently replace an earlier constant, so it stops class
                // loading instead.
                DetectionState existing = lookup.put(s.getCode(), s);
                if (existing != null) {
                    throw new IllegalStateException(s + " already exists: " + existing);
                }
            }
        }

        DetectionState(int code) {
            this.code = code;
        }

        public static DetectionState fromCode(int code) {
            // An unknown code such as 5 returns null rather than throwing.
            return lookup.get(code);
        }

        public int getCode() {
            return code;
        }
    }

    public StatusFlagsBase(MessageType messageType, DeviceId deviceId, byte[] data) {
        super(messageType, deviceId, DataId.DATA_ID_STATUS_FLAGS, data);
    }

    public static boolean isBit0Set(byte v) {
        return (v & 0x01) != 0;
    }

    public static boolean isBit3Set(byte v) {
        return (v & 0x08) != 0;
    }

    public static boolean isSiSet(byte[] data) {
        return isBit0Set(data[0]);
    }

    // Bits 1-2 hold the state; the value 3 stands for RESET
    public static DetectionState decodeState(byte v) {
        // Masking before the shift keeps the result between 0 and 3. For example, 0x06 gives 3 and
        // 0x02 gives 1.
        byte bitPair = (byte) ((byte) (v & 0x06) >> 1);
        // No constant has code 3, so it is remapped to RESET's -1. Thus 0x06 decodes to RESET and
        // 0x04 decodes to RESERVED.
        return DetectionState.fromCode(3 == bitPair ? -1 : bitPair);
    }

    public static boolean isEpSet(byte[] data) {
        return isBit3Set(data[0]);
    }

    public static DetectionState getEdState(byte[] data) {
        return decodeState(data[0]);
    }

    @Override
    protected boolean validate(byte[] data) {
        // One byte is enough, since every flag accessor reads only byte 0.
        return checkMinLength(data, 1);
    }

    public boolean isSi() {
        return isSiSet(getData());
    }

    public boolean isEp() {
        return isEpSet(getData());
    }

    public DetectionState getEd() {
        return getEdState(getData());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + ",SI=" + isSi() + ",EP=" + isEp()
                + ",ED=" + getEd() + ">";
    }
}
