/*
 * Battery state parameters, numbered 0 to 12 in declaration order, so a parameter index maps to
 * its constant with fromCode and back with getCode. The lookup map is filled in the static block,
 * which runs after every constant exists, and a repeated code stops class initialization.
 */
package au.com.valnetor.battery;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum BatteryStateParam
{
    BATTERY_PROFILE(0, "The current base profile in use"),
    ESTIMATED_CAPACITY0_MAH(1, "First estimated capacity in milliamphour"),
    ESTIMATED_CAPACITY1_MAH(2, "First estimated capacity in milliamphour"),
    ESTIMATED_CAPACITY2_MAH(3, "First estimated capacity in milliamphour"),
    ESTIMATED_CAPACITY_COUNT(4, "The number of estimations done so far"),
    RATED_CAPACITY_MAH(5, "The rated capacity as set by the user"),
    VOLTAGE_ADJ_THRESHOLD_PCT(
        6,
        "The precentage threshold in which difference between voltage estimation and charge estimation triggers an update"
        ),
    VOLTAGE_ADJUST_PCNTG(7, "The amount of correction applied"),
    SYNC_WINDOW_MA(8, "The threshold under which the current should be in order for a sync to happen in milliamps"),
    SYNC_WINDOW_MSEC(
        9,
        "The amount of time the current must be inside the windoe in order for a sync to happen in milliseconds"
        ),
    HYSTERISYS_MSEC(10, "Hysterisys time in milliseconds"),
    SOC_VERSION(11, "State of charge algorithms version"),
    CHECKSUM(12, "Battery parameters checksum");

    private static Map<Integer, BatteryStateParam> lookup = new ConcurrentHashMap<>(BatteryStateParam.values().length);

    static
    {
        for (BatteryStateParam batteryParam : BatteryStateParam.values())
        {
            // put returns the constant already stored under that code, so a non-null result means
            // two constants share one; the exception then makes class initialization fail with
            // ExceptionInInitializerError.
            if (lookup.put(batteryParam.code, batteryParam) != null)
            {
                throw new IllegalStateException("Key duplication " + batteryParam.code);
            }
        }
    }

    private int code;
    private String description;

    BatteryStateParam(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Unknown codes, such as 13, yield null, so callers must check the result.
     */
    public static BatteryStateParam fromCode(int i)
    {
        return lookup.get(i);
    }
}
