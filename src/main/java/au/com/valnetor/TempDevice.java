package au.com.valnetor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Temperature sensor capabilities for 'temp' sensor inputs of devices.
 */
public interface TempDevice extends Device {

    /**
     * Temperature sensor events
     */
    public static enum TempEvent {
        /**
         * With a single constant the duplicate check below cannot fail; it applies once more codes
         * are added.
         */
        TEMP_CHANGED 	(0x29);					/* The event value should be the same as the corresponding sensor index */

        // Lookup table
        private static Map<Integer, TempEvent> BY_CODE = new ConcurrentHashMap<Integer, TempEvent>(TempEvent.values().length);
        // Static initialization
        static {
            for (TempEvent value : TempEvent.values() ) {
                // A non-null result from put means an earlier constant already used this code, and
                // class initialization fails.
                if(BY_CODE.put(value.code, value) != null) {
                    throw new IllegalStateException("Key duplication " + value.code);
                }
            }
        }
        private int code;

        // Private constructor for the enumeration
        private TempEvent(int code) {
            this.code = code;
        }
    }

    /**
     * Get the current temperature value of the selected temperature sensor
     * @param id The temperature sensor id. This value must be within the range 0 -> getTempCount() - 1
     * @return The temperature
     */
    public int getTemperature(int id);

    /**
     * Get the number of temperature sensors supported by this device.<br>
     * The sensor ID's supported will range from [0, count-1]
     * @return The number of temperature sensors a device has
     */
    public int getTempCount();
}
