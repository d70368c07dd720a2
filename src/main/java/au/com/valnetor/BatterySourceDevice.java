package au.com.valnetor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This is a power source device.
 * <br>
 * Expected specialization's: <ul>
 * <li>AC (Mains power supply)
 * <li>Aux (Generator)
 * <li>Solar
 * </ul>
 */
public interface BatterySourceDevice extends Device {

    /**
     * These constants carry no numeric codes; only SourceProperty maps to codes.
     */
    public enum SourceType {
        AC, 	/* Control the AC supply (Mains) */
        AUX,	/* Control the AUX supply (Generator) */
        SOLAR,	/* Control the solar supply */
    }

    public enum SourceProperty {
        /**
         * Codes must be unique within this enum; a duplicate makes static initialization throw
         * IllegalStateException.
         */
        SOURCE_AVAILABILITY 	(0x33),						/* The battery source is available */
        SOURCE_USAGE 			(0x34),						/* The battery source is in use */
        SOURCE_CURRENT			(0x35),						/* The battery sources input current */
        SOURCE_VOLTAGE			(0x36);						/* The battery source input voltage */

        // Lookup table
        private static Map<Integer, SourceProperty> BY_CODE = new ConcurrentHashMap<>(SourceProperty.values().length);
        // Static initialization
        static {
            for (SourceProperty value : SourceProperty.values() ) {
                // A non-null result from put means an earlier constant already used this code.
                if(BY_CODE.put(value.code, value) != null) {
                    throw new IllegalStateException("Key duplication " + value.code);
                }
            }
        }
        private int code;

        // Private constructor for the enumeration
        private SourceProperty(int code) {
            this.code = code;
        }
    }

    /**
     * Returns true if the selected source is available.
     * @param srcType the requested source type
     * @return true if the selected source is available.
     */
    public boolean isSourceConnected(SourceType srcType);

    /**
     * Returns true if the selected source is in use (current non zero).
     * @param srcType the requested source type
     * @return true if the selected source is in use (current non zero).
     */
    public boolean isSourceCharging(SourceType srcType);

    /**
     * Get the source current for the specified source
     * @param srcType The source to get the source current value for.
     * @return The power source input current in milliamps
     */
    public int getSourceCurrent(SourceType srcType);
}
