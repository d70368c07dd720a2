// Test-scope stand-in of the hub device (no real device in tests): its sensor service. It holds 20
// sensor slots (tyres 0-5, temperature sensors 12-15, propane 18-19) and the common app settings (tyre
// thresholds), answers the commands the app writes (sensor index, pair, unpair, temperature
// thresholds, tyre thresholds) with slot payloads in the layout the app's SensorPayloadParser reads.
package au.com.valnetor.hub;

import java.util.ArrayList;
import java.util.List;

public final class HubSensors {
    public static final int EMPTY = 0, TYRE = 1, PROPANE = 3, TEMPERATURE = 4;
    static final int INVALID_PARAMETERS = 252, SLOT_IN_USE = 255;

    /** One paired sensor; the readings are raw bytes of the slot payload. */
    public static final class Slot {
        public int kind, location, id;
        public int voltageRaw = 150;
        public int pressureRaw = 70, temperatureC = 25, status = 0, tenths = 0; // tyre
        public short minThreshold = Short.MIN_VALUE, maxThreshold = Short.MAX_VALUE; // temperature, x256
        public int level = 60, reading = 90, tankSize = 183; // propane: level %, raw level, tank height

        Slot(int kind, int location, int id) {
            this.kind = kind;
            this.location = location;
            this.id = id;
        }
    }

    private final Slot[] slots = new Slot[20];
    private byte[] settings = thresholds(220.0, 68.0);
    private int nextId = 0x1201;

    HubSensors() {
        slots[0] = new Slot(TYRE, 0, nextId++);
        slots[1] = new Slot(TYRE, 1, nextId++);
        Slot fridge = new Slot(TEMPERATURE, 0, nextId++);
        fridge.temperatureC = 4;
        fridge.minThreshold = (short) (1 * 256);
        fridge.maxThreshold = (short) (7 * 256);
        slots[12] = fridge;
        slots[18] = new Slot(PROPANE, 0, nextId++);
    }

    /**
     * Handles a write to the sensor characteristic and returns the payloads to notify on it. Layouts
     * (CommandEncoder): [index] sensor index; [slot, EMPTY] unpair; [slot, kind, location, setting...]
     * pair, where a temperature write on the slot already holding that sensor sets its thresholds;
     * 16 bytes are the tyre thresholds (see onSettingsWrite).
     */
    synchronized List<byte[]> onSensorWrite(byte[] c) {
        List<byte[]> replies = new ArrayList<>();
        if (c.length == 16) {
            onSettingsWrite(c);
            return replies;
        }
        int slot = c.length > 0 ? c[0] & 0xFF : -1;
        if (slot < 0 || slot >= slots.length) {
            if (slot >= 0) {
                replies.add(error(slot, INVALID_PARAMETERS));
            }
            return replies;
        }
        if (c.length == 1) {
            replies.add(payload(slot));
        } else if (c.length == 2) {
            if ((c[1] & 0xFF) == EMPTY) {
                slots[slot] = null;
            }
            replies.add(payload(slot));
        } else {
            int kind = c[1] & 0xFF, location = c[2] & 0xFF;
            Slot s = slots[slot];
            if (kindOf(slot) != kind || location > (kind == TYRE ? 5 : kind == TEMPERATURE ? 3 : 1)) {
                replies.add(error(slot, INVALID_PARAMETERS));
            } else if (s != null && !(kind == TEMPERATURE && s.kind == kind && s.location == location)) {
                replies.add(error(slot, SLOT_IN_USE));
            } else {
                if (s == null) {
                    s = slots[slot] = new Slot(kind, location, nextId++);
                }
                if (kind == TEMPERATURE && c.length >= 7) {
                    s.minThreshold = (short) ((c[3] & 0xFF) | c[4] << 8);
                    s.maxThreshold = (short) ((c[5] & 0xFF) | c[6] << 8);
                } else if (kind == PROPANE && c.length >= 5) {
                    s.tankSize = (c[3] & 0xFF) | (c[4] & 0xFF) << 8;
                }
                replies.add(payload(slot));
            }
        }
        return replies;
    }

    /** Tyre thresholds: minimum pressure x2 and maximum temperature x256, each little-endian, then 12 bytes. */
    synchronized void onSettingsWrite(byte[] value) {
        if (value.length >= 4) {
            settings = value.clone();
        }
    }

    synchronized byte[] getSettings() {
        return settings.clone();
    }

    static byte[] thresholds(double minPressureKpa, double maxTemperatureC) {
        int p = (int) Math.round(minPressureKpa * 2), t = (int) Math.round(maxTemperatureC * 256);
        byte[] v = new byte[16];
        v[0] = (byte) p;
        v[1] = (byte) (p >> 8);
        v[2] = (byte) t;
        v[3] = (byte) (t >> 8);
        return v;
    }

    /**
     * The slot payload: common part [slot, kind, location, id (3-8), age of the reading in seconds
     * (9-10, little-endian; 0 here, 65535 none), .., voltage (12)] then the kind's readings.
     */
    synchronized byte[] payload(int index) {
        Slot s = slots[index];
        byte[] p = new byte[s == null ? 20 : s.kind == TYRE ? 17 : s.kind == TEMPERATURE ? 19 : 20];
        p[0] = (byte) index;
        if (s == null) {
            return p;
        }
        p[1] = (byte) s.kind;
        p[2] = (byte) s.location;
        p[3] = (byte) (s.id >> 8);
        p[4] = (byte) s.id;
        if (s.kind == TYRE) {
            p[12] = (byte) s.voltageRaw;
            p[13] = (byte) s.pressureRaw;
            p[14] = (byte) (s.temperatureC + 55);
            p[15] = (byte) s.status;
            p[16] = (byte) s.tenths;
        } else if (s.kind == TEMPERATURE) {
            p[12] = (byte) s.voltageRaw;
            p[13] = (byte) s.temperatureC;
            p[15] = (byte) s.minThreshold;
            p[16] = (byte) (s.minThreshold >> 8);
            p[17] = (byte) s.maxThreshold;
            p[18] = (byte) (s.maxThreshold >> 8);
        } else {
            p[14] = (byte) s.voltageRaw;
            p[15] = (byte) Math.round(s.temperatureC / 1.776964 + 25);
            p[16] = (byte) s.reading;
            p[17] = (byte) s.tankSize;
            p[18] = (byte) (s.tankSize >> 8);
            p[19] = (byte) s.level;
        }
        return p;
    }

    private static byte[] error(int slot, int reason) {
        byte[] p = new byte[20];
        p[0] = (byte) slot;
        p[1] = (byte) reason;
        return p;
    }

    static int kindOf(int slot) {
        return slot <= 5 ? TYRE : slot >= 12 && slot <= 15 ? TEMPERATURE : slot >= 18 ? PROPANE : EMPTY;
    }

    public synchronized Slot getSlot(int index) {
        return slots[index];
    }

    /** The last tyre thresholds the hub holds: {minimum pressure kPa, maximum temperature °C}. */
    public synchronized double[] getThresholds() {
        return new double[] {((settings[0] & 0xFF) | (settings[1] & 0xFF) << 8) / 2.0,
                ((settings[2] & 0xFF) | (settings[3] & 0xFF) << 8) / 256.0};
    }
}
