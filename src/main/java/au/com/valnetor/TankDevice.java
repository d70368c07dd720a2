package au.com.valnetor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The capabilities of the IO modules (tank sensor system) for 'tank' inputs of devices.<br>
 */
public interface TankDevice extends Device {

    /**
     * Tank sensor events
     */
    public static enum TankEvent {
        /**
         * With a single constant the duplicate check below cannot fail; it applies once more codes
         * are added.
         */
        TANK_LEVEL_CHANGED 		(0x1f);						/* The event value should be the same as the corresponding sensor index */

        // Lookup table
        private static Map<Integer, TankEvent> BY_CODE = new ConcurrentHashMap<Integer, TankEvent>(TankEvent.values().length);
        // Static initialization
        static {
            for (TankEvent value : TankEvent.values() ) {
                // A non-null result from put means an earlier constant already used this code.
                if(BY_CODE.put(value.code, value) != null) {
                    throw new IllegalStateException("Key duplication " + value.code);
                }
            }
        }
        private int code;

        // Private constructor for the enumeration
        private TankEvent(int code) {
            this.code = code;
        }
    }

    /**
     * Get the current tank level of the selected tank level sensor
     * @param id The tank sensor id. This must be within the range 0 -> getTankCount() - 1
     * @return The tank level
     */
    public int getTankLevel(int id);

    /**
     * Valid ids for getTankLevel run from 0 to getTankCount() - 1.
     */
    public int getTankCount();
}
