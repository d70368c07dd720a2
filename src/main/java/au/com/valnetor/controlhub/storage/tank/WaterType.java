/*
 * Water types for a tank, each with an int code used in storage. A map filled once at class load
 * gives the reverse lookup from code to constant.
 */
package au.com.valnetor.controlhub.storage.tank;

import java.util.HashMap;
import java.util.Map;

public enum WaterType {
    CLEAN_WATER(100),
    DIRTY_WATER(101);

    private int code;

    private static final Map<Integer, WaterType> byCode = new HashMap<>();

    static {
        for (WaterType p : WaterType.values()) {
            byCode.put(p.getCode(), p);
        }
    }

    WaterType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for any code other than 100 or 101.
     */
    public static WaterType fromCode(int code) {
        return byCode.get(code);
    }
}
