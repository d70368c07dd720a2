package au.com.valnetor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The controllable devices each need several common operations to control power and perform event callbacks.
 */
public interface OutputDevice extends Device {


    public enum OutputEvent {
        OUTPUT_STATE_CHANGED 			(0x15),
        OUTPUT_CURRENT_CHANGED 			(0x16),
        OUTPUT_TOTAL_CURRENT_CHANGED 	(0x17);

        // Lookup table
        private static Map<Integer, OutputEvent> BY_CODE = new ConcurrentHashMap<>(OutputEvent.values().length);
        // Static initialization
        static {
            for (OutputEvent value : OutputEvent.values() ) {
                // Codes must be unique within this enum; a duplicate makes static initialization
                // throw IllegalStateException.
                if(BY_CODE.put(value.code, value) != null) {
                    throw new IllegalStateException("Key duplication " + value.code);
                }
            }
        }
        private int code;

        // Private constructor for the enumeration
        private OutputEvent(int code) {
            this.code = code;
        }
    }

    /**
     * Enumeration for the output states.
     */
    public enum OutputState {
        /**
         * Wire values: OFF is 0, ON is 1, ERROR is 2.
         */
        ON((byte)0x01),
        OFF((byte)0x00),
        ERROR((byte)0x02);

        private byte value;

        private OutputState(int value) {
            this.value = (byte)value;
        }

        /**
         * Both 2 and 3 decode to ERROR, but ERROR always encodes back to 2 through getValue. Any
         * other value throws IllegalArgumentException.
         */
        static public OutputState fromByte(byte value) {
            switch(value) {
                case 0:
                    return OFF;
                case 1:
                    return ON;
                case 2:
                    return ERROR;
                case 3:
                    return ERROR;
                default:
                    throw new IllegalArgumentException(value + " is not a valid OutputState value!");
            }
        }

        /**
         * Only the low 8 bits are kept before decoding, so 257 decodes as ON and 258 as ERROR.
         */
        static public OutputState fromInt(int value) {
            return fromByte((byte)value);
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * Report a change on the specified output
     * @param o_index The output index
     * @param state The new state for the output
     * @param status The new output status
     * @return true = successfully reported
     */
    public boolean reportOutputState(int o_index, OutputState state, long status);

    /**
     * Get the specified outputs state
     * @param o_index The index of the output to get state for
     * @return The state of the output
     */
    public OutputState getOutputState(int o_index);

    /**
     * Get the specified outputs current value
     * @param o_index The index of the output to get current for
     * @return The current of the output in mA
     */
    public int getOutputCurrent(int o_index);

    /**
     * @return The number of outputs on this device.
     */
    public int getOutputCount();
}
