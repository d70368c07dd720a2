package au.com.valnetor.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import au.com.valnetor.hub.FakeHub;

/** Puts the hub stand-in beside the app: Bluetooth on, permissions granted, location on, the hub advertising. */
public final class HubHost {
    public static FakeHub hub;

    private HubHost() {
    }

    public static FakeHub present(AppHost host) {
        // Granting these permissions up front means the app's checks pass without any dialog.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = host.app.getSystemService(LocationManager.class);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Each call replaces the stored hub with a new one that is already advertising.
        hub = new FakeHub(host.app);
        hub.startAdvertising();
        return hub;
    }

    /** From the first run's Skip to Home, scanned and connected to the hub stand-in. */
    public static Activity connect(AppHost host) {
        // The 3500 ms wait outlasts the splash screen before Skip is tapped.
        host.launch();
        host.idle(3500);
        host.tap("Skip");
        host.tap("Scan");
        host.idle(2000);
        host.tap(hub.getName());
        // This waits 8000 ms for the connection to settle and returns the activity then on top.
        return host.idle(8000);
    }

    /** The system's screen-off broadcast. */
    public static void screenOff(AppHost host) {
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.idle(200);
    }

    public static void close() {
        // This is skipped when present never ran.
        if (hub != null) hub.shutdown();
        hub = null;
    }
}
