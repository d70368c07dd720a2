package au.com.valnetor;

import au.com.valnetor.battery.BatteryProfileType;
import au.com.valnetor.battery.BatteryStateParam;
import au.com.valnetor.battery.ChargeProfileParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The battery monitor is a device that can query and dispatch the battery state of an externally managed source.<br>
 * <br>
 * <b>Capabilities</b><ul>
 * <li>Query the current
 * <li>Query the battery voltage
 * <li>Query the battery isolation
 * <li>Query the battery state
 * </ul>
 */
public interface BatteryMonitor extends Device {

    /**
     * BatteryProperty
     */
    enum BatteryProperty {
        /**
         * Codes must stay unique; a duplicate makes the static block throw IllegalStateException
         * and fails initialization of this enum.
         */
        STATE_OF_CHARGE 		(0x01),						/* The state of charge (percentage 0->100%) */
        ESTIMATED_CAPACITY 		(0x02),						/* The estimated battery capacity */
        BATTERY_HEALTH 			(0x03),						/* The battery health level 0 -> 100% */
        BATTERY_CHARGING		(0x04),						/* Battery is currently charging */
        BATTERY_DISCHARGING 	(0x05),						/* Battery is currently discharging */
        BATTERY_CURRENT			(0x06),						/* The battery measured current */
        BATTERY_VOLTAGE 		(0x07),						/* The battery voltage */
        BATTERY_ISOLATION		(0x08),						/* The battery isolation */
        BATTERY_TIME2CHARGE		(0x09),						/* The battery time (in minutes) to reach a target charge state */
        BATTERY_TIME2DISCHARGE	(0x0A),						/* The battery time (in minutes) to reach a target discharge state */
        BATTERY_RATED_CAPACITY	(0x0B),						/* The battery rated capacity (Ah) */
        /**
         * A separate constant from DeviceOption.EXTERNAL_SHUNT; only the names match.
         */
        EXTERNAL_SHUNT			(0x0C);						/* The shunt is external to the battery (TRUE) or it is internal (FALSE) */

        // Lookup table
        private static Map<Integer, BatteryProperty> BY_CODE = new ConcurrentHashMap<Integer, BatteryProperty>(BatteryProperty.values().length);
        // Static initialization
        static {
            // Enum constants are created before this block runs, so values() is complete here.
            for (BatteryProperty value : BatteryProperty.values() ) {
                // put returns the previous mapping, so a non-null result means two constants share
                // a code.
                if(BY_CODE.put(value.code, value) != null) {
                    throw new IllegalStateException("Key duplication " + value.code);
                }
            }
        }
        /**
         * Read only by the lookup table above.
         */
        private int code;

        // Private constructor for the enumeration
        private BatteryProperty(int code) {
            this.code = code;
        }
    }

    /**
     * Get the battery state attribute value (BatteryState)
     * @param attr_type The battery attribute type (enumeration)
     * @return Attribute value
     */
    public int getStateParam(BatteryStateParam attr_type);

    /**
     * Get the battery profile value (BatteryProfile)
     * @param profile_id The battery profile type
     * @param param_id The battery profile value id (enumeration)
     * @return The profile value
     */
    public int getChargeProfileValue(BatteryProfileType profile_id, ChargeProfileParam param_id);

    /**
     * Set the battery rated capacity
     * @param capacity The rated capacity
     * @return true - Success, false - Failed
     */
    public boolean setBatteryCapacity(int capacity);

    /**
     * Set the battery state attribute value (BatteryState). If it is purely a get only attribute, there is no harm in setting it but will get ignored.
     * @param attr_type The battery attribute type (enumeration)
     * @param value The new battery attribute value
     * @return true - Success, false - Failed
     */
    public boolean setStateParam(BatteryStateParam attr_type, int value);

    /**
     * Set the battery profile value (BatteryProfile)
     * @param profile_id The battery profile type
     * @param param_id The battery profile value id (enumeration)
     * @param value The new profile value
     * @return true - Success, false - Failed
     */
    public boolean setChargeProfileValue(BatteryProfileType profile_id, ChargeProfileParam param_id, int value);

    /**
     * Get the current battery state of charge percentage
     * @return The current battery state of charge
     */
    public int getStateOfCharge();

    /**
     * Get the current estimated battery capacity
     * @return The current estimated battery capacity
     */
    public int getHealth();

    /**
     * Get the battery rated capacity
     * @return The battery rated capacity
     */
    public int getRatedCapacity();

    /**
     * Get the device battery charging state
     * @return true = Charging, false = Not Charging
     */
    public boolean isCharging();

    /**
     * Get the device battery discharging state
     * @return true = Discharging, false = Not Discharging
     */
    public boolean isDischarging();

    /**
     * Get the current battery current in mA
     * @return The battery current in mA
     */
    public int getCurrent();

    /**
     * Get the battery voltage in mV
     * @return The battery voltage
     */
    public int getVoltage();

    /**
     * Get channel 1 of the output conditions: storage mode on
     * @return true = On
     */
    public boolean isChannel1On();

    /**
     * Get channel 2 of the output conditions: outputs disabled (sleep mode, or a charge or discharge field set)
     * @return true = On
     */
    public boolean isChannel2On();

    /**
     * Get the battery time to discharge
     * @return The battery time (in minutes) to reach a target discharge state
     */
    public int getTimeToDischarge();

    /**
     * Get channel 3 of the output conditions: sleep (low voltage) mode on
     * @return true = On
     */
    public boolean isChannel3On();

    /**
     * Get channel 4 of the output conditions: battery present
     * @return true = On
     */
    public boolean isChannel4On();

    /**
     * Get whether the external shunt reading is valid
     * @return true - Valid
     */
    public boolean getShuntStatus();

    /**
     * Get whether an external shunt is detected
     * @return true - Detected
     */
    public boolean getShuntReading();

    /**
     * Reset the external shunt detection.
     */
    public void resetExternalShunt();

}
