/*
 * Data ids that fill the low ten bits of a message header, each with a code, a label and two
 * flags. MessageCodec.decodeDataId masks those bits and calls fromCode, and Message2 checks the
 * flags when a message is built: command and command-response types need readable, while query,
 * query-response and announce types need writable. Every code here is at most 0xA0, inside the
 * 0x03FF mask.
 */
package au.com.valnetor.protocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data type ids carried in the message header
 */
public enum DataId
{
    /**
     * A request to indentify the device
     */
    DATA_ID_IDENTIFY(0x00, "Identify device", true, true),
    /**
     * The primary software version of the device
     */
    DATA_ID_SW_VERSION(0x01, "Software version", false, true),
    /**
     * Hardware version
     */
    DATA_ID_HW_VERSION(0x02, "Hardware version", false, true),
    /**
     * Codes 0x03 to 0x14 run without gaps; the two flags after the label are readable then
     * writable, so console and upload-data entries fail Message2's writable check for queries and
     * announcements.
     */
    DATA_ID_CONSOLE_ROUTE(0x03, "Console routing", true, false),
    DATA_ID_CONSOLE_DATA(0x04, "Console data", true, false),
    DATA_ID_UPLOAD_ACTION(0x05, "Upload action", true, true),
    DATA_ID_UPLOAD_DATA_WRT(0x06, "Upload data", true, false),
    /**
     * Both reserved entries have neither flag, so Message2 rejects them for command,
     * command-response, query, query-response and announce types alike.
     */
    DATA_ID_UPLOAD_RESERVD1(0x07, "Upload reserved", false, false),
    DATA_ID_UPLOAD_RESERVD2(0x08, "Upload reserved", false, false),
    DATA_ID_TIME(0x09, "Time", true, true),
    DATA_ID_XREG(0x0A, "XREG by index", true, true),
    DATA_ID_MEM_PEEK(0x0B, "Memory peek/poke", true, true),
    DATA_ID_CAN_DB_VER(0x0C, "CAN DB version", false, true),
    DATA_ID_RESET2FACTORY(0x0D, "Reset to factory defaults", true, false),
    DATA_ID_XREG_BY_HASH(0x0E, "XREG by hash", true, true),
    DATA_ID_IDENTIFY_INDEX(0x0F, "Identify device with index", false, true),
    DATA_ID_SW_VERSION_SUB1(0x10, "Software version for sub 1", false, true),
    DATA_ID_SW_VERSION_BL(0x11, "Software version for bootl", false, true),
    DATA_ID_SW_VERSION_SUB2(0x12, "Software version for sub 2", false, true),
    DATA_ID_HW_VERSION_IDX(0x13, "Hardware version with idx", false, true),
    DATA_ID_UPTIME_SEC(0x14, "Device uptime in seconds", false, true),

    //output states 0x3F + number
    DATA_ID_OUTPUT(0x40, "Output switch", true, true),
    /**
     * DATA_ID_OUTPUT1 shares code 0x40 with DATA_ID_OUTPUT; the static block skips DATA_ID_OUTPUT,
     * so fromCode(0x40) gives DATA_ID_OUTPUT1. Output n has code 0x3F + n, for example output 20
     * is 0x3F + 20 = 0x53.
     */
    DATA_ID_OUTPUT1(0x40, "Output switch 1", true, true),
    DATA_ID_OUTPUT2(0x41, "Output switch 2", true, true),
    DATA_ID_OUTPUT3(0x42, "Output switch 3", true, true),
    DATA_ID_OUTPUT4(0x43, "Output switch 4", true, true),
    DATA_ID_OUTPUT5(0x44, "Output switch 5", true, true),
    DATA_ID_OUTPUT6(0x45, "Output switch 6", true, true),
    DATA_ID_OUTPUT7(0x46, "Output switch 7", true, true),
    DATA_ID_OUTPUT8(0x47, "Output switch 8", true, true),
    DATA_ID_OUTPUT9(0x48, "Output switch 9", true, true),
    DATA_ID_OUTPUT10(0x49, "Output switch 10", true, true),
    DATA_ID_OUTPUT11(0x4A, "Output switch 11", true, true),
    DATA_ID_OUTPUT12(0x4B, "Output switch 12", true, true),
    DATA_ID_OUTPUT13(0x4C, "Output switch 13", true, true),
    DATA_ID_OUTPUT14(0x4D, "Output switch 14", true, true),
    DATA_ID_OUTPUT15(0x4E, "Output switch 15", true, true),
    DATA_ID_OUTPUT16(0x4F, "Output switch 16", true, true),
    DATA_ID_OUTPUT17(0x50, "Output switch 17", true, true),
    DATA_ID_OUTPUT18(0x51, "Output switch 18", true, true),
    DATA_ID_OUTPUT19(0x52, "Output switch 19", true, true),
    DATA_ID_OUTPUT20(0x53, "Output switch 20", true, true),
    DATA_ID_OUTPUT21(0x54, "Output switch 21", true, true),
    DATA_ID_OUTPUT22(0x55, "Output switch 22", true, true),
    DATA_ID_OUTPUT23(0x56, "Output switch 23", true, true),
    DATA_ID_OUTPUT24(0x57, "Output switch 24", true, true),
    DATA_ID_OUTPUT25(0x58, "Output switch 25", true, true),
    DATA_ID_OUTPUT26(0x59, "Output switch 26", true, true),
    DATA_ID_OUTPUT27(0x5A, "Output switch 27", true, true),
    DATA_ID_OUTPUT28(0x5B, "Output switch 28", true, true),
    DATA_ID_OUTPUT29(0x5C, "Output switch 29", true, true),
    DATA_ID_OUTPUT30(0x5D, "Output switch 30", true, true),
    DATA_ID_OUTPUT31(0x5E, "Output switch 31", true, true),
    /**
     * The output block ends at 0x5F; code 0x60 has no entry, so fromCode(0x60) returns null.
     */
    DATA_ID_OUTPUT32(0x5F, "Output switch 32", true, true),//end of output state

    //[-- Battery module stuff --]
    DATA_ID_BATTERY_CURRENT(0x61, "Battery current", false, true),
    DATA_ID_BATTERY_VOLTAGE(0x62, "Battery voltage", false, true),
    DATA_ID_AUX_CURRENT(0x63, "Aux current", false, true),
    DATA_ID_SOL_CURRENT(0x64, "Solar current", false, true),
    DATA_ID_SOL_VOLTAGE(0x65, "Solar voltage", false, true),
    DATA_ID_STATE_OF_CHARGE(0x66, "State of charge %", false, true),
    DATA_ID_TIME2DISCHARGE(0x67, "Time to discharge(min)", false, true),
    DATA_ID_TIME2CHARGE(0x68, "Time to charge(min)", false, true),
    /**
     * Control circut output condition table
     */
    DATA_ID_OUTPUTS_CONDTNS(0x69, "Output conditions", true, true),
    DATA_ID_BAT_EST_CAPACTY(0x6a, "Battery estimated capacity", true, true),
    DATA_ID_AUX_VOLTAGE(0x6b, "Auxiliary voltage", false, true),
    DATA_ID_LOADS_CURRENT(0x6c, "Calculated loads current", false, true),
    DATA_ID_AC_CURRENT(0x6d, "Converted output current", false, true),
    //SOC algorithms parameters
    /**
     * SOC related parameter referenced by hash
     */
    DATA_ID_SOC_STATE_HASH(0x6e, "SOC related items by hash", true, true),
    /**
     * SOC related parameter referenced by index
     */
    DATA_ID_BATTERY_PARAMS(0x6f, "SOC related items by index", true, true),
    DATA_ID_STATUS_FLAGS(0x70, "Battery management status flags", true, true),
    /**
     * Codes jump from 0x70 to 0x80 and from 0x83 to 0xA0; nothing in between resolves.
     */
    DATA_ID_TANK_LEVEL_PCNT(0x80, "Tank levels in %", false, true),
    DATA_ID_CONTROL_ON(0x81, "Controled output on msec", true, false),
    DATA_ID_CONTROL_OFF(0x82, "Controled output off", true, false),
    DATA_ID_TEMPERATURE_CEL(0x83, "Temperature in celciuse", false, true),
    DATA_ID_CHARGE_MAH(0xA0, "Charge counted on ext shunt", false, true),
    ;

    /**
     * Sized to the constant count, one more than the entries it receives, since DATA_ID_OUTPUT is
     * left out.
     */
    private static Map<Integer, DataId> lookup = new ConcurrentHashMap<>(DataId.values().length);

    static
    {
        for (DataId payload : DataId.values())
        {
            // The && short-circuits: for DATA_ID_OUTPUT put is never called, so its clash with
            // DATA_ID_OUTPUT1 is not reported, while any other repeated code aborts class
            // initialization.
            if (
                payload != DataId.DATA_ID_OUTPUT &&//only the indexed outputs are looked up
                    lookup.put(payload.code, payload) != null
                )
            {
                throw new IllegalStateException("Key duplication " + payload.code);
            }
        }
    }

    private int code;
    private boolean readable;
    private boolean writable;
    private String description;

    /**
     * The label comes before the flags here, unlike the field order above.
     */
    DataId(int code, String description, boolean readable, boolean writable)
    {
        this.code = code;
        this.readable = readable;
        this.writable = writable;
        this.description = description;
    }

    /**
     * Returns null for a code with no entry; MessageCodec logs a warning in that case and passes
     * the null on.
     */
    public static DataId fromCode(int i)
    {
        return lookup.get(i);
    }

    /**
     * Message2 requires this for MSG_CMD and MSG_CMD_RESP.
     */
    public boolean isReadable()
    {
        return readable;
    }

    /**
     * Message2 requires this for MSG_QUERY, MSG_QUERY_RESP and MSG_ANNOUNCE.
     */
    public boolean isWritable()
    {
        return writable;
    }

    public int getCode()
    {
        return code;
    }
}
