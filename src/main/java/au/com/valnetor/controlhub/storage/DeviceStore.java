/*
 * Replaces, reads and clears a persisted list of DeviceStatus entries; SettingsStore backs it with
 * SharedPreferences.
 */
package au.com.valnetor.controlhub.storage;

import java.util.ArrayList;

import au.com.valnetor.controlhub.device.DeviceStatus;

public interface DeviceStore {
    void setDevices(ArrayList<DeviceStatus> devices);

    ArrayList<DeviceStatus> getDevices();
    void clearDevices();
}
