/*
 * Runs Bluetooth LE scans in repeating cycles through one shared controller built around the
 * system Bluetooth adapter. start2 replaces any running ScanLoop with a new one that alternately
 * calls startLollipopScan and stopLollipopScan on its own thread. stop cancels that loop and stops
 * the current scan. The scan callback and the adapter live in static fields, so setScanCallback
 * must be called before start2. Without a callback, each start only logs a warning and no scan
 * begins.
 */
package au.com.valnetor.controlhub.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleScanController implements BleScanner.ScanController {

    private static final Logger log = LoggerFactory.getLogger(ControlHubService.class);

    private static BleScanController instance;
    private static BluetoothAdapter adapter;
    private static ScanCallback scanCallback;
    private ScanLoop scanLoop;

    private BleScanController(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The context is read only on the first call. Later calls return the same object, whatever
     * context they pass.
     */
    public static BleScanController getInstance(Context context) {
        if (instance == null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager.getAdapter();
            instance = new BleScanController(adapter);
        }
        return instance;
    }

  private static boolean startLollipopScan() {
    if (scanCallback != null) {
      ScanSettings settings = null;
      // Callback type and match mode are set only on API 23 and later, because those builder
      // setters do not exist before it. Older versions get balanced scan mode alone.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        ScanSettings.Builder builderWithMode = builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        ScanSettings.Builder builderWithMatchMode =
            builderWithMode.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        ScanSettings.Builder builderWithMatchModeAggressive =
            builderWithMatchMode.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        settings = builderWithMatchModeAggressive.build();
      } else {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        ScanSettings.Builder builderWithMode = builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        settings = builderWithMode.build();
      }


      // Results are limited to advertisements that carry either of these two service UUIDs. The
      // filter list is rebuilt on every start.
      List<ScanFilter> filters = new ArrayList<>();
      final ScanFilter filterTmp = new ScanFilter.Builder()
          .setServiceUuid(ParcelUuid.fromString("53455445-4320-434e-3130-310000000000")).build();
      filters.add(filterTmp);
      filters.add(new ScanFilter.Builder()
          .setServiceUuid(ParcelUuid.fromString("0000FE0E-0000-1000-8000-00805F9B34FB")).build());

      // The scanner can be null, for example while Bluetooth is off. In that case a warning is
      // logged and no scan is started.
      BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
      if (scanner != null) {
        scanner.startScan(filters, settings, scanCallback);
        return true;
      } else {
        log.warn("Null scanner object in Lollipop Scan Strat!");
      }
    } else {
      log.warn("Lollipop scan callback was null?");
    }
    return true;
  }

    /**
     * Stops the scan registered with the current static callback. Does nothing when no scanner is
     * available.
     */
    private static void stopLollipopScan() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null)
            scanner.stopScan(scanCallback);
    }

    /**
     * The legacy callback is ignored, so results arrive only through the ScanCallback.
     */
    @Override
    public void setLeScanCallback(BluetoothAdapter.LeScanCallback mLeScanCallback) {
        // removed into disuse
    }

    @Override
    public void setScanCallback(ScanCallback scanCallback) {
        // Assigns the static field, so every user of the singleton shares this callback. The next
        // loop iteration passes it to startScan and stopScan.
        this.scanCallback = scanCallback;
    }

    @Override
    public synchronized boolean start2() {
      // An interrupted loop exits without running its stop action. The running scan is therefore
      // stopped here before a second loop is created.
      if (scanLoop != null){
        scanLoop.interrupt();
        scanLoop = null;
        stopLollipopScan();
      }

      // Each cycle starts the scan, waits, stops it and pauses, as timed by ScanLoop.
      scanLoop = new ScanLoop(()->{
        startLollipopScan();
      }, ()->{stopLollipopScan();});
      scanLoop.start();
      System.out.println("started the scan");
      return true;
    }

    @Override
    public synchronized boolean stop() {
        // The field is not cleared. A later start2 interrupts the finished thread once more before
        // replacing it, which has no effect.
        if (scanLoop != null) {
          scanLoop.cancel();
          System.out.println("stopped the scan");
        }
        // Needed even after cancelling, because the interrupted loop skips its stop action and the
        // scan would otherwise keep running.
        stopLollipopScan();
	return true;
    }
}
