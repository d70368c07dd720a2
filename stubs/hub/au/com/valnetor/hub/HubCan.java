// Test-scope stand-in of the hub device (no real device in tests): the CAN side of the hub. It holds a
// small model of two nodes, a J35 battery monitor with outputs (id 20) and a CN101 control node
// (id 36), answers each CAN frame the app writes from that model and announces the values that change.
// A frame is a 4-byte big-endian header (MessageCodec layout) followed by 0..8 data bytes.
package au.com.valnetor.hub;

import au.com.valnetor.message.XregHashMessage;
import au.com.valnetor.protocol.MessageCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class HubCan {
    public static final int BROADCAST = 0x7FFF;
    public static final int J35 = 20, J35_CLASS = 23, CN101 = 36, CN101_CLASS = 39;
    static final int QUERY_NACK = 0, CMD_NACK = 1, QUERY_RESP = 2, CMD_RESP = 3, ANNOUNCE = 4, QUERY = 6, CMD = 7;
    public static final int OUTPUTS = 14, TANKS = 4, TEMPS = 2;
    private static final int RATED_CAP_HASH = XregHashMessage.hashName("RATED_CAP_MAH");

    private final Consumer<byte[]> out;
    private final long startMillis = System.currentTimeMillis();

    // battery monitor (J35)
    private int soc = 80, voltage = 12800, ratedCapacity = 100000, estimatedCapacity = 95000;
    private int acCurrent = 0, auxCurrent = 0, auxVoltage = 0, solarCurrent = 2500, solarVoltage = 18500;
    private boolean acAvailable = false, auxAvailable = false, auxInUse = false, solarAvailable = true, solarInUse = true;
    private int storageMode = 0; // OutputConditionsItem.StorageMode: 0 OFF, 1 ON, 2 FORCED
    private int shuntState = 1; // StatusFlagsBase.DetectionState code: 0 not detected, 1 detected
    private boolean shuntValid = true;
    private final boolean[] outputOn = new boolean[OUTPUTS + 1];
    private final int[] outputLoad = new int[OUTPUTS + 1];
    private final Map<Integer, Integer> params = new HashMap<>(); // (profile << 16 | param) -> value

    // control node (CN101)
    private final int[] tanks = {2, 3, 4, 1}; // 0 (empty) to 4 (full), the steps the app's tank views draw
    private final int[] temperatures = {22, 4};
    private final Map<Integer, Integer> controls = new HashMap<>(); // control channel -> minutes on (0 = off)

    HubCan(Consumer<byte[]> out) {
        this.out = out;
        for (int i = 1; i <= OUTPUTS; i++) {
            outputLoad[i] = 500 + 100 * i;
        }
        params.put(255 << 16, 3);          // generic BATTERY_PROFILE = AGM
        params.put(255 << 16 | 11, 2);     // generic SOC_VERSION
        params.put(0 << 16 | 10, 14400);   // current profile CHARGE_VOLTAGE_MV
        params.put(0 << 16 | 11, 13600);   // current profile FLOAT_VOLTAGE_MV
    }

    /** Handles one frame written by the app to the command characteristic. */
    synchronized void onFrame(byte[] frame) {
        if (frame == null || frame.length < 4) {
            return;
        }
        int header = MessageCodec.readInt(frame, 0);
        int type = (header >> 25) & 0x07, target = (header >> 10) & 0x7FFF, dataId = header & 0x3FF;
        byte[] data = new byte[frame.length - 4];
        System.arraycopy(frame, 4, data, 0, data.length);
        if (type != QUERY && type != CMD) {
            return;
        }
        if (target == J35 || target == J35_CLASS || target == BROADCAST) {
            answer(J35, type, dataId, data, target == BROADCAST);
        }
        if (target == CN101 || target == CN101_CLASS || target == BROADCAST) {
            answer(CN101, type, dataId, data, target == BROADCAST);
        }
    }

    private void answer(int node, int type, int dataId, byte[] d, boolean broadcast) {
        int idx = d.length > 0 ? d[0] : 1;
        byte[] reply = type == QUERY ? common(node, dataId, idx) : null;
        if (reply == null) {
            reply = node == J35 ? battery(type, dataId, d) : control(type, dataId, d);
        }
        if (reply == null) {
            if (broadcast || (dataId == 0x00 && type == CMD)) {
                return; // a node does not refuse what was not meant for it alone; identify blink: nothing to report
            }
            send(type == QUERY ? QUERY_NACK : CMD_NACK, node, dataId, new byte[0]);
        } else if (reply.length > 0 || type == QUERY) {
            send(type == QUERY ? QUERY_RESP : CMD_RESP, node, dataId, reply);
        }
    }

    /** Identify and version items every node answers. */
    private byte[] common(int node, int dataId, int idx) {
        boolean j35 = node == J35;
        switch (dataId) {
            case 0x00: // identify
            case 0x0F: // identify with index
                return concat(serial(idx == 2 ? (j35 ? "A2101SB0001" : "S2102SB0002") : (j35 ? "A2101JB0001" : "S2102CN0002")),
                        new byte[] {(byte) idx});
            case 0x01: // software version: major, minor, revision (short), build (int)
                return version(1, j35 ? 5 : 3, 2, j35 ? 4100 : 2200);
            case 0x10: // SUB1
                return version(2, 1, 0, 310);
            case 0x11: // bootloader
                return version(1, 0, 0, 120);
            case 0x12: // SUB2
                return version(1, 0, 0, 1);
            case 0x02: // hardware version: major, minor (revision), letter
                return new byte[] {1, 4, 'B'};
            case 0x13: // hardware version with index
                return new byte[] {(byte) (idx == 2 ? 2 : 1), (byte) (idx == 2 ? 1 : 4), (byte) (idx == 2 ? 'A' : 'B'), (byte) idx};
            case 0x0C: // CAN DB version
                return new byte[] {7};
            case 0x14: // uptime in seconds
                return MessageCodec.encodeInt((int) ((System.currentTimeMillis() - startMillis) / 1000));
            default:
                return null;
        }
    }

    private byte[] battery(int type, int dataId, byte[] d) {
        if (dataId >= 0x40 && dataId < 0x40 + OUTPUTS) {
            int o = dataId - 0x40 + 1;
            if (type == CMD) {
                if (d.length < 1 || (d[0] != 0 && d[0] != 1)) {
                    return null;
                }
                setOutput(o, d[0] == 1, false);
            }
            return outputFrame(o);
        }
        if (type == QUERY) {
            switch (dataId) {
                case 0x61: return MessageCodec.encodeInt(batteryCurrent());
                case 0x62: return MessageCodec.encodeInt(voltage);
                case 0x63: return MessageCodec.encodeInt(auxCurrent);
                case 0x64: return MessageCodec.encodeInt(solarCurrent);
                case 0x65: return MessageCodec.encodeInt(solarVoltage);
                case 0x66: return MessageCodec.encodeInt(soc);
                case 0x67: return MessageCodec.encodeInt(timeToDischarge());
                case 0x68: return MessageCodec.encodeInt(timeToCharge());
                case 0x69: return conditions();
                case 0x6A: return MessageCodec.encodeInt(estimatedCapacity);
                case 0x6B: return MessageCodec.encodeInt(auxVoltage);
                case 0x6C: return MessageCodec.encodeInt(loadsCurrent());
                case 0x6D: return MessageCodec.encodeInt(acCurrent);
                case 0x6E: // SOC item by hash: only the rated capacity is kept
                    return d.length == 4 && MessageCodec.readInt(d, 0) == RATED_CAP_HASH
                            ? concat(MessageCodec.encodeInt(RATED_CAP_HASH), MessageCodec.encodeInt(ratedCapacity)) : null;
                case 0x6F: return d.length >= 4 ? paramFrame(d) : null;
                case 0x70: return new byte[] {statusFlags()};
                default: return null;
            }
        }
        switch (dataId) {
            case 0x69: // storage mode command
                if (d.length < 1 || (d[0] & 0x03) == 3) {
                    return null;
                }
                storageMode = d[0] & 0x03;
                return conditions();
            case 0x6A: // rated capacity command; the app reads it back through the SOC hash query
                if (d.length != 4 || MessageCodec.readInt(d, 0) < 0) {
                    return null;
                }
                ratedCapacity = MessageCodec.readInt(d, 0);
                return new byte[0];
            case 0x6F: // battery parameter or charge profile item
                if (d.length != 8) {
                    return null;
                }
                int key = paramKey(d);
                if ((key >> 16) == 255 && (key & 0xFFFF) == 5) {
                    ratedCapacity = MessageCodec.readInt(d, 4);
                } else {
                    params.put(key, MessageCodec.readInt(d, 4));
                }
                return paramFrame(d);
            case 0x70: // shunt detection reset; the shunt is looked for again and found if present
                shuntState = shuntValid ? 1 : 0;
                return new byte[] {statusFlags()};
            default:
                return null;
        }
    }

    private byte[] control(int type, int dataId, byte[] d) {
        if (type == QUERY && dataId == 0x80) {
            byte[] r = new byte[TANKS];
            for (int i = 0; i < TANKS; i++) {
                r[i] = (byte) tanks[i];
            }
            return r;
        }
        if (type == QUERY && dataId == 0x83 && d.length == 1 && d[0] >= 1 && d[0] <= TEMPS) {
            return concat(new byte[] {d[0]}, MessageCodec.encodeInt(temperatures[d[0] - 1]));
        }
        if (type == CMD && dataId == 0x81 && d.length == 5) {
            controls.put((int) d[0], MessageCodec.readInt(d, 1));
            return new byte[0];
        }
        if (type == CMD && dataId == 0x82 && d.length == 1) {
            controls.put((int) d[0], 0);
            return new byte[0];
        }
        return null;
    }

    // ---- model values, for tests ----

    public synchronized int getStateOfCharge() { return soc; }
    public synchronized boolean isOutputOn(int output) { return outputOn[output]; }
    public synchronized int getStorageMode() { return storageMode; }
    public synchronized int getRatedCapacity() { return ratedCapacity; }
    public synchronized int getParameter(int profile, int param) {
        return profile == 255 && param == 5 ? ratedCapacity : params.getOrDefault(profile << 16 | param, 0);
    }
    public synchronized int getTankLevel(int tank) { return tanks[tank - 1]; }
    public synchronized int getTemperature(int sensor) { return temperatures[sensor - 1]; }
    public synchronized int getControl(int channel) { return controls.getOrDefault(channel, 0); }

    // ---- setters: each changes the model and announces what changed ----

    public synchronized void setStateOfCharge(int percent) {
        soc = percent;
        announce(J35, 0x66, MessageCodec.encodeInt(soc));
        announce(J35, 0x67, MessageCodec.encodeInt(timeToDischarge()));
    }

    public synchronized void setBatteryVoltage(int millivolts) {
        voltage = millivolts;
        announce(J35, 0x62, MessageCodec.encodeInt(voltage));
    }

    public synchronized void setEstimatedCapacity(int mah) {
        estimatedCapacity = mah;
        announce(J35, 0x6A, MessageCodec.encodeInt(mah));
    }

    /** Source flags, as carried by the output conditions item. */
    public synchronized void setSources(boolean ac, boolean auxPresent, boolean auxUsed, boolean solarPresent, boolean solarUsed) {
        acAvailable = ac;
        auxAvailable = auxPresent;
        auxInUse = auxUsed;
        solarAvailable = solarPresent;
        solarInUse = solarUsed;
        announce(J35, 0x69, conditions());
    }

    /** Charging currents in mA; the battery current follows them. */
    public synchronized void setSourceCurrents(int acMa, int auxMa, int solarMa) {
        acCurrent = acMa;
        auxCurrent = auxMa;
        solarCurrent = solarMa;
        announce(J35, 0x6D, MessageCodec.encodeInt(acCurrent));
        announce(J35, 0x63, MessageCodec.encodeInt(auxCurrent));
        announce(J35, 0x64, MessageCodec.encodeInt(solarCurrent));
        announceBatteryCurrent();
    }

    /** Switches an output from the hub's side (a wall switch), announcing the new state. */
    public synchronized void setOutput(int output, boolean on) {
        setOutput(output, on, true);
    }

    public synchronized void setShunt(boolean detected, boolean valid) {
        shuntState = detected ? 1 : 0;
        shuntValid = valid;
        announce(J35, 0x70, new byte[] {statusFlags()});
    }

    public synchronized void setTankLevel(int tank, int percent) {
        tanks[tank - 1] = percent;
        byte[] r = new byte[TANKS];
        for (int i = 0; i < TANKS; i++) {
            r[i] = (byte) tanks[i];
        }
        announce(CN101, 0x80, r);
    }

    public synchronized void setTemperature(int sensor, int celsius) {
        temperatures[sensor - 1] = celsius;
        announce(CN101, 0x83, concat(new byte[] {(byte) sensor}, MessageCodec.encodeInt(celsius)));
    }

    // ---- helpers ----

    private void setOutput(int o, boolean on, boolean announce) {
        boolean was = outputOn[o];
        outputOn[o] = on;
        if (announce) {
            announce(J35, 0x40 + o - 1, outputFrame(o));
        }
        if (was != on) {
            announce(J35, 0x6C, MessageCodec.encodeInt(loadsCurrent()));
            announceBatteryCurrent();
        }
    }

    private void announceBatteryCurrent() {
        announce(J35, 0x61, MessageCodec.encodeInt(batteryCurrent()));
        announce(J35, 0x67, MessageCodec.encodeInt(timeToDischarge()));
    }

    private byte[] outputFrame(int o) {
        return concat(new byte[] {(byte) (outputOn[o] ? 1 : 0)}, MessageCodec.encodeInt(outputOn[o] ? outputLoad[o] : 0));
    }

    private int loadsCurrent() {
        int total = 0;
        for (int i = 1; i <= OUTPUTS; i++) {
            total += outputOn[i] ? outputLoad[i] : 0;
        }
        return total;
    }

    private int batteryCurrent() {
        return acCurrent + auxCurrent + solarCurrent - loadsCurrent();
    }

    private int timeToDischarge() {
        int current = batteryCurrent();
        return current >= 0 ? 0 : (int) ((long) ratedCapacity * soc / 100 * 60 / -current);
    }

    private int timeToCharge() {
        int current = batteryCurrent();
        return current <= 0 ? 0 : (int) ((long) ratedCapacity * (100 - soc) / 100 * 60 / current);
    }

    /**
     * Byte 0: storage bits 0-1, sleep 2-3 (0: awake), charge 4-5 and discharge 6-7 (0: outputs not
     * disabled; the app counts sleep or either field as "outputs disabled"); byte 1: source flags 0-4,
     * battery present 5-6. A running hub: storage off, awake, nothing disabled, battery present.
     */
    private byte[] conditions() {
        int first = storageMode;
        int second = (acAvailable ? 1 : 0) | (auxAvailable ? 2 : 0) | (auxInUse ? 4 : 0)
                | (solarAvailable ? 8 : 0) | (solarInUse ? 16 : 0) | (1 << 5);
        return new byte[] {(byte) first, (byte) second};
    }

    /** Bit 0 SI, bits 1-2 detection state, bit 3 valid (EP). */
    private byte statusFlags() {
        return (byte) ((shuntState << 1) | (shuntValid && shuntState == 1 ? 0x08 : 0));
    }

    private static int paramKey(byte[] d) {
        return (d[1] & 0xFF) << 16 | (MessageCodec.readShort(d, 2) & 0xFFFF);
    }

    private byte[] paramFrame(byte[] d) {
        int key = paramKey(d);
        int value = (key >> 16) == 255 && (key & 0xFFFF) == 5 ? ratedCapacity : params.getOrDefault(key, 0);
        return concat(new byte[] {0, d[1], d[2], d[3]}, MessageCodec.encodeInt(value));
    }

    private static byte[] version(int major, int minor, int revision, int build) {
        return ByteBuffer.allocate(8).put((byte) major).put((byte) minor).putShort((short) revision).putInt(build).array();
    }

    /** The 7 identify bytes whose dump (QueryResponse.formatBytes) reads back as the given serial. */
    static byte[] serial(String s) {
        return new byte[] {(byte) s.charAt(0), nibbles(s, 1), nibbles(s, 3), (byte) s.charAt(5), (byte) s.charAt(6),
                nibbles(s, 7), nibbles(s, 9)};
    }

    private static byte nibbles(String s, int at) {
        return (byte) ((s.charAt(at) - '0') | (s.charAt(at + 1) - '0') << 4);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private void announce(int node, int dataId, byte[] data) {
        send(ANNOUNCE, node, dataId, data);
    }

    private void send(int type, int node, int dataId, byte[] data) {
        out.accept(concat(MessageCodec.encodeInt(MessageCodec.encodeHeader(type, node, dataId)), data));
    }
}
