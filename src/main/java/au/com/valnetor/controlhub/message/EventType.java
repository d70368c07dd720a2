/*
 * Lists the message event types, each with an integer code, and resolves codes back to types
 * through a map built once when the enum loads. Event parcels store only this code, so each
 * constant's code must stay stable and distinct for events to read back as the same type. Any code
 * not in the map resolves to DEFAULT.
 */
package au.com.valnetor.controlhub.message;

import java.util.HashMap;
import java.util.Map;

public enum EventType {
    DEFAULT(-1),
    /**
     * Leading-zero literals such as 01 are octal in Java; 01 through 07 equal decimal 1 through 7,
     * and a literal such as 08 would not compile.
     */
    LIGHTS_1_ON(01),
    LIGHTS_1_OFF(02),
    LIGHTS_2_ON(61),
    LIGHTS_2_OFF(62),
    LIGHTS_3_ON(63),
    LIGHTS_3_OFF(64),
    SLIDER_RETRACT_ON(03),
    SLIDER_EXTEND_ON(04),
    AWNING_RETRACT_ON(05),
    AWNING_EXTEND_ON(06),
    AIRCON_ON(07),
    AIRCON_OFF(8),
    START_SCAN_DEVICES(9),
    STOP_SCAN_DEVICES(25),
    CONNECT(10),
    FACTORY_TEST(11),
    RECONNECT(20),
    DISCONNECT(1616),
    WATER_HEATER_ON(12),
    WATER_HEATER_OFF(13),
    WATER_PUMP_ONE_ON(14),
    WATER_PUMP_ONE_OFF(15),
    WATER_PUMP_TWO_ON(16),
    WATER_PUMP_TWO_OFF(17),
    BATTERY_LOADS_ON(37),
    BATTERY_LOADS_OFF(38),
    OUTPUT_STATE_CHANGED(40),
    OUTPUT_CURRENT_CHANGED(54),
    ISOLATION_CHANGED(41),
    SOURCES_CHANGED(42),
    BATTERY_CURRENT(43),
    BATTERY_PROFILE(67),
    TOTAL_CURRENT(65),
    BATTERY_VOLTAGE(44),
    AUX_CURRENT(45),
    SOLAR_CURRENT(46),
    BATTERY_SOC(47),
    TIME2DISCHARGE(48),
    EST_BAT_CAP(49),
    RATE_BAT_CAP(60),
    TEMPERATURE(50),
    TANK(51),
    BATTERY_PROFILE_AVAILABILITY(69),
    UPDATE_DEVICE_MANAGER_STATUS(52),
    REQUEST_OVERALL_STATE(53),
    OVERALL_STATE_FETCHED(679),
    REQUEST_DEVICE_INFO(56),
    REQUEST_BATTERY_PROFILE_AVAILABILITY(68),
    CANCEL_DEVICE_INFO_REQUEST(58),
    DEVICE_LIST_VERSION(57),
    SET_BATTERY_CAPACITY(59),
    SET_BATTERY_PROFILE(66),
    BATTERY_CHARGE_VOLTAGE(71),
    REQUEST_BATTERY_CHARGE_VOLTAGE(72),
    REQUEST_BATTERY_VOLTAGE(680),
    SET_BATTERY_CHARGE_VOLTAGE(73),
    RESET_EXTERNAL_SHUNT(74),
    CONNECTION_STATUS_CHANGE(101),
    READ_SENSOR(102),
    PAIR_SENSOR(103),
    DETECT_SENSOR(254),
    DETECT_COMMON_APP_SETTINGS(256),
    BLE_DEVICE_SCAN_NEEDED(258),
    FRG_HOME(204),
    FRG_CONTROL_PANEL(205),
    AUTHENTICATION_OK(401),
    AUTHENTICATION_FAILED(402),
    CONTROL_DEVICE_DISCOVERED(501),
    LIGHTS_1_QUERY(1001),
    LIGHTS_2_QUERY(1002),
    LIGHTS_3_QUERY(1003),
    SHUNT(70),
    REQUEST_HARDWARE_REVISION_VERSION(999);

    /**
     * Filled by the static block after all constants exist; if two constants shared a code, the
     * one declared later would replace the earlier in the map.
     */
    private static Map<Integer, EventType> byCode = new HashMap<Integer, EventType>();

    static {
        for (EventType type : EventType.values()) {
            byCode.put(type.code, type);
        }
    }

    int code;

    EventType(int code) {
        this.code = code;
    }

    /**
     * Getting the type given a certain code, falling back to DEFAULT for unknown codes
     */
    public static EventType fromCode(int code) {
        // For example, fromCode(44) gives BATTERY_VOLTAGE, while fromCode(1000), which matches no
        // constant, gives DEFAULT.
        EventType type = byCode.get(code);
        if (type == null)
            type = EventType.DEFAULT;
        return type;
    }

    public int getCode() {
        return code;
    }
}
