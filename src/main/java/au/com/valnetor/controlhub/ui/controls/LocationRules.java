/*
 * Checks, through Android system services, whether the device can start a Bluetooth LE scan.
 * isScanReady combines the permission check with isLocationEnabled and the adapter state.
 */
package au.com.valnetor.controlhub.ui.controls;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

/**
 * What a Bluetooth LE scan needs: the fine location permission, location turned on and Bluetooth
 * on.
 */
public class LocationRules {

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as location disabled instead of causing a null
        // dereference.
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    public static boolean isScanReady(Context context) {
        // The permission and location checks run first and short-circuit, so the Bluetooth service
        // is queried only when both pass.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || !isLocationEnabled(context)) {
            return false;
        }
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A device with no Bluetooth manager or adapter yields false, the same as a disabled
        // adapter.
        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }
}
