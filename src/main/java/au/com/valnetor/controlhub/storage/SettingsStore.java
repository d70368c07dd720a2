/*
 * Keeps the app's settings, its device list and an authentication identifier in one private
 * SharedPreferences file, and serves them through four interfaces. Most properties map one literal
 * key to a single typed value, written with apply() and read back with a caller-supplied or fixed
 * default. The device list takes a longer path: setDevices turns each DeviceStatus into a string
 * with TankSerializer, joins the strings with ";&;" and stores them under "devices", and
 * getDevices splits and parses them in the same order. The authentication identifier is forced to
 * six bytes and stored as uppercase hex, then decoded back into bytes on read.
 */
package au.com.valnetor.controlhub.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import au.com.valnetor.controlhub.device.DeviceStatus;
import au.com.valnetor.controlhub.storage.serial.TankSerializer;

public class SettingsStore implements AuthStore, DeviceStore, TankSettings, WarrantySettings {
    /**
     * Indexed by a 4-bit value from 0 to 15, so identifiers are always written with uppercase hex
     * digits.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Every accessor shares this instance, and each property's key is a literal repeated in both
     * its setter and its getter, so changing only one copy leaves stored values unreadable.
     */
    private SharedPreferences prefs;
    /**
     * Turns one DeviceStatus into one string line and parses it back; used by saveDevices and
     * readDevices.
     */
    private TankSerializer deviceMapper;
    private Logger log = LoggerFactory.getLogger(SettingsStore.class);

    public SettingsStore(Context context) {
        // Existing settings are found only while this file name stays the same; MODE_PRIVATE
        // limits access to the app's own user ID.
        prefs =
                context.getSharedPreferences("control_hub", Context.MODE_PRIVATE);

        deviceMapper = new TankSerializer();
    }


    private String readString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * A null or empty list writes null, which SharedPreferences treats as removing the key, so
     * reading it back gives null and not an empty list. Items must not contain ";&;", or they
     * split into several items on read.
     */
    private void writeStringList(String key, ArrayList<String> strings) {
        String value = null;
        if (strings != null && !strings.isEmpty()) {
            value = TextUtils.join(";&;", strings.toArray(new String[strings.size()]));
        }
        prefs.edit().putString(key, value).apply();
    }

    private static String toHex(byte[] bytes) {
        // Two characters per byte, so six bytes become twelve characters.
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns the signed byte into a value from 0 to 255; without it, byte -1 would
            // stay -1 as an int and >>> 4 would give an index far past 15. Example: 0xA7 becomes
            // 167, 167 >>> 4 = 10 gives 'A', 167 & 0xF = 7 gives '7', so the result is "A7".
            int lookup = bytes[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[lookup >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[lookup & 0xF];
        }
        return new String(chars);
    }

    private void saveDevices(String key, ArrayList<DeviceStatus> devices) {
        // A null list throws NullPointerException here; the list order is kept in the stored
        // string.
        ArrayList<String> toSave = new ArrayList<>(devices.size());
        for (DeviceStatus device : devices) {
            toSave.add(deviceMapper.serialize(device));
        }
        writeStringList(key, toSave);
    }

    private ArrayList<String> readStringList(String key) {
        ArrayList<String> strings = null;

        String value = prefs.getString(key, null);

        if (value != null) {
            // Splits on the same separator that writeStringList uses, which gives the segments in
            // their saved order.
            String[] segments = TextUtils.split(value, ";&;");
            strings = new ArrayList<>(Arrays.asList(segments));
        }

        return strings;
    }

    /**
     * Returns null when nothing is stored, whether the list was never saved, was cleared or was
     * saved empty; otherwise it parses one DeviceStatus per stored line.
     */
    private ArrayList<DeviceStatus> readDevices(String key) {
        ArrayList<DeviceStatus> tankDevices = null;
        ArrayList<String> value = readStringList(key);

        if (value != null) {
            tankDevices = new ArrayList<>(value.size());
            for (String line : value) {
                DeviceStatus deviceStatus = deviceMapper.parse(line);
                tankDevices.add(deviceStatus);
            }
        }

        return tankDevices;
    }

    /**
     * Getters that take a default return it only when the key has never been written or was
     * removed.
     */
    @Override public int getTankOnePurpose(int defaultValue) {
        return prefs.getInt("purpose_tank_1", defaultValue);
    }

    @Override public String getTankOneTitle(String defaultValue) {
        return readString("title_tank_1", defaultValue);
    }

    @Override public void setDevices(ArrayList<DeviceStatus> devices) {
        saveDevices("devices", devices);
    }

    @Override
    public void setHideSlideOuts(boolean hide) {
        prefs.edit().putBoolean("hide_slide_outs", hide).apply();
    }


    /**
     * Arrays.copyOf pads with zeros or truncates, so four bytes 01 02 03 04 are stored as
     * "010203040000" and an eight-byte array loses its last two bytes. A null array throws inside
     * the try, the exception is logged, and false is returned. A true result means the write was
     * queued by apply(), not that it has reached disk.
     */
    public boolean saveAuthIdentifier(byte[] bytes) {
        boolean result = false;

        try {
            if (bytes.length != 6) {
                bytes = Arrays.copyOf(bytes, 6);
            }

            String encoded = toHex(bytes);
            prefs.edit().putString("authIdentifier", encoded).apply();
            result = true;
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }

        return result;
    }

    @Override
    public byte[] getAuthIdentifier() {
        byte[] result = null;

        String encoded = prefs.getString("authIdentifier", null);
        if (encoded != null) {
            // Written as hex by saveAuthIdentifier, two characters a byte.
            result = new byte[encoded.length() / 2];
            for (int i = 0; i < result.length; i++) {
                // Each pair is parsed in base 16 and narrowed to a byte, so "FF" gives 255 and
                // then (byte) -1, which restores the signed byte that toHex read.
                result[i] = (byte) Integer.parseInt(encoded.substring(i * 2, i * 2 + 2), 16);
            }
        }

        return result;
    }

    @Override
    public ArrayList<DeviceStatus> getDevices() {
        return readDevices("devices");
    }

    @Override public void setTankOnePurpose(int purpose) {
        prefs.edit().putInt("purpose_tank_1", purpose).apply();
    }

    @Override public void setTankOneTitle(String title) {
        prefs.edit().putString("title_tank_1", title).apply();
    }

    @Override public void setHideTankOne(boolean hide) {
        prefs.edit().putBoolean("hide_tank_one", hide).apply();
    }

    @Override public int getTankTwoPurpose(int defaultValue) {
        return prefs.getInt("purpose_tank_2", defaultValue);
    }

    @Override public String getTankTwoTitle(String defaultValue) {
        return readString("title_tank_2", defaultValue);
    }

    @Override
    public void clearDevices() {
        // After removal, getDevices returns null until setDevices stores a non-empty list.
        prefs.edit().remove("devices").apply();
    }

    @Override public void setHideTankTwo(boolean hide) {
        prefs.edit().putBoolean("hide_tank_two", hide).apply();
    }

    @Override public void setTankTwoPurpose(int purpose) {
        prefs.edit().putInt("purpose_tank_2", purpose).apply();
    }

    @Override public void setTankTwoTitle(String title) {
        prefs.edit().putString("title_tank_2", title).apply();
    }

    @Override public void setHideTankThree(boolean hide) {
        prefs.edit().putBoolean("hide_tank_three", hide).apply();
    }

    @Override
    public boolean isHideSlideOuts() {
        return prefs.getBoolean("hide_slide_outs", false);
    }

    @Override public int getTankThreePurpose(int defaultValue) {
        return prefs.getInt("purpose_tank_3", defaultValue);
    }

    @Override public String getTankThreeTitle(String defaultValue) {
        return readString("title_tank_3", defaultValue);
    }

    @Override public void setHideTankFour(boolean hide) {
        prefs.edit().putBoolean("hide_tank_four", hide).apply();
    }

    /**
     * Every hide flag reads as false until its setter has stored a value.
     */
    @Override
    public boolean isHideTankOne() {
        return prefs.getBoolean("hide_tank_one", false);
    }


    @Override public void setTankThreePurpose(int purpose) {
        prefs.edit().putInt("purpose_tank_3", purpose).apply();
    }


    @Override public void setTankThreeTitle(String title) {
        prefs.edit().putString("title_tank_3", title).apply();
    }

    @Override
    public void setDeveloperMode(boolean mode) {
        prefs.edit().putBoolean("developer_mode_status", mode).apply();
    }

    @Override
    public boolean isHideTankTwo() {
        return prefs.getBoolean("hide_tank_two", false);
    }

    @Override public int getTankFourPurpose(int defaultValue) {
        return prefs.getInt("purpose_tank_4", defaultValue);
    }

    @Override public String getTankFourTitle(String defaultValue) {
        return readString("title_tank_4", defaultValue);
    }

    @Override
    public void setShowSensors(boolean show) {
        prefs.edit().putBoolean("show_sensors", show).apply();
    }


    @Override
    public boolean isHideTankThree() {
        return prefs.getBoolean("hide_tank_three", false);
    }

    @Override public void setTankFourPurpose(int purpose) {
        prefs.edit().putInt("purpose_tank_4", purpose).apply();
    }


    @Override public void setTankFourTitle(String title) {
        prefs.edit().putString("title_tank_4", title).apply();
    }

    @Override
    public void setAllowCommonAppSettingsUsage(boolean allow) {
        prefs.edit().putBoolean("allow_common_app_settings_usage", allow).apply();
    }

    @Override
    public boolean isHideTankFour() {
        return prefs.getBoolean("hide_tank_four", false);
    }

    @Override
    public int getBatteryCapacity(int defaultCapacity) {
        return prefs.getInt("battery_capacity", defaultCapacity);
    }

    @Override
    public void setWarrantyDetails(boolean warrantyDetails) {
        prefs.edit().putBoolean("warranty_details", warrantyDetails).apply();
    }

    @Override
    public boolean isFileLogging() {
        return prefs.getBoolean("file_logging", false);
    }

    @Override
    public void setBatteryCapacity(int capacity) {
        prefs.edit().putInt("battery_capacity", capacity).apply();
    }

    @Override
    public boolean isDeveloperMode() {
        return prefs.getBoolean("developer_mode_status", false);
    }

    @Override
    public boolean isFirstRun() {
        // Defaults to true when the key has never been written.
        return prefs.getBoolean("firstRun1", true);
    }

    @Override
    public boolean isShowSensors() {
        return prefs.getBoolean("show_sensors", false);
    }

    @Override
    public boolean isAllowCommonAppSettingsUsage() {
        return prefs.getBoolean("allow_common_app_settings_usage", false);
    }

    public boolean isWarrantyDetails() {
        return prefs.getBoolean("warranty_details", false);
    }
}
