/*
 * Lists two battery types, each with a display label and an integer code. Codes resolve back to
 * types through a map filled once when the enum loads.
 */
package au.com.valnetor.controlhub.model;

import java.util.HashMap;
import java.util.Map;

public enum BatteryType {
    LEAD_ACID_AGM("Lead-Acid", 3),
    LIFEPO4("LiFePO4", 5);

    private static final Map<Integer, BatteryType> byCode = new HashMap<Integer, BatteryType>();
    private final String label;
    private final int code;

    static {
        for (BatteryType type : BatteryType.values()) {
            byCode.put(type.code, type);
        }
    }

    /**
     * Getting the type given a certain code, falling back to LEAD_ACID_AGM for unknown codes
     */
    public static BatteryType fromCode(int code) {
        // For example, fromCode(5) gives LIFEPO4, while fromCode(4), which matches neither
        // constant, gives the same result as fromCode(3).
        BatteryType batteryType = byCode.get(code);
        if (batteryType == null) {
            batteryType = BatteryType.LEAD_ACID_AGM;
        }
        return batteryType;
    }

    BatteryType(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }
}
