/*
 * Battery profile kinds, each tagged with a fixed integer code; a map built once when the class
 * loads turns a code back into its constant, and that loading fails if two constants share a code.
 */
package au.com.valnetor.battery;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum BatteryProfileType
{
    CURRENT(0, "The currently used battery profile"),
    WET(1, ""),
    GEL(2, ""),
    AGM(3, ""),
    CALCIUM(4, ""),
    LIFEPO4(5, "LiFePO4 batteries profile"),
    /**
     * GENERIC_PARAMS sits apart at 255, so fromCode gives null for the codes 6 to 254.
     */
    GENERIC_PARAMS(
        255,
        "General charging and state of charge parameters"
        ),
    ;

    private static Map<Integer, BatteryProfileType> lookup = new ConcurrentHashMap<>(
        BatteryProfileType.values().length
        );

    static
    {
        for (BatteryProfileType batteryParam : BatteryProfileType.values())
        {
            if (lookup.put(batteryParam.code, batteryParam) != null)
            {
                throw new IllegalStateException("Key duplication " + batteryParam.code);
            }
        }
    }

    private int code;
    private String description;

    BatteryProfileType(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    public int getCode()
    {
        return code;
    }

    public static BatteryProfileType fromCode(int i)
    {
        // Returns null for any code not listed, for example -1.
        return lookup.get(i);
    }
}
