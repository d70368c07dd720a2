package au.com.valnetor.controlhub.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.neovisionaries.bluetooth.ble.advertising.ADManufacturerSpecific;
import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.neovisionaries.bluetooth.ble.advertising.Flags;
import com.neovisionaries.bluetooth.ble.advertising.LocalName;
import com.neovisionaries.bluetooth.ble.advertising.ServiceData;
import com.neovisionaries.bluetooth.ble.advertising.TxPowerLevel;
import com.neovisionaries.bluetooth.ble.advertising.UUIDs;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.controlhub.util.HexDump;
import au.com.valnetor.local.protocol.gatt.SensorConnection;

/**
 * {@link BleScanner} provides methods to start and stop scanning
 * and notifies observers when devices were found through {@link ScanListener}.
 */
public class BleScanner {

    public interface ScanController {

        /**
         * Should only be called before SDK_INT >= LOLLIPOP.
         *
         * @param callback Callback to set.
         */
        public void setLeScanCallback(BluetoothAdapter.LeScanCallback callback);

        /**
         * Should only be called after SDK_INT >= LOLLIPOP.
         *
         * @param callback Callback to set.
         */
        public void setScanCallback(ScanCallback callback);

        /**
         * Starts scanning.
         *
         * @return {@code true} if scanning was started.
         */
        public boolean start2();

        /**
         * Should be called in accordance with start2().
         */
        public boolean stop();
    }

    /**
     * A callback that just informs of some device being found.
     */
    public interface ScanListener {
        void onDeviceFound(DeviceIdentity device);

        void onScanStopped();
    }

    private final Logger logger = LoggerFactory.getLogger(BleScanner.class);

    /**
     * The callback for pre API 21.
     */
    private BluetoothAdapter.LeScanCallback legacyCallback = (device, rssi, scanRecord) -> onLeScan(device, rssi, scanRecord);

    /**
     * The callback for post API 21 builds.
     */
    private ScanCallback modernCallback;

    /**
     * The object to be notified of devices found through this {@link BleScanner}.
     */
    private ScanListener listener;

    private ScanController controller;

    private SensorConnection.Mode mode = SensorConnection.Mode.NORMAL_MODE;

    /**
     * On API 21 and later a ScanCallback is built; older platforms use the legacy lambda. Either
     * way the chosen callback is handed to the controller.
     */
    public BleScanner(ScanController controller) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            modernCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    logger.debug("Found ScanResult for device " + result.getDevice().getName());
                    processResult(result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Each batched result goes through the same filtering as a single result.
                    for (ScanResult result : results) {
                        processResult(result);
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    // A failure is only logged; the listener is not told.
                    logger.warn("There was a problem with the scan, error code: " + errorCode);
                }

                private void processResult(ScanResult result) {
                    BluetoothDevice bluetoothDevice = result.getDevice();
                    ScanRecord record = result.getScanRecord();
                    // A missing scan record drops this result, and the device is not reported.
                    if (record == null) {
                        logger.warn("Scan record for device " + bluetoothDevice.getAddress() + " was null!");
                        return;
                    }
                    handleScanResult(record.getBytes(), bluetoothDevice.getAddress(),
                            bluetoothDevice.getName());
                }
            };
        }
        // Must run after modernCallback is assigned, or the controller would receive null.
        setController(controller);
    }

    /**
     * Parses a scan record and extracts the local name of the device.
     *
     * @param scanRecord The scan response data of a device as returned through
     *                   {@link BluetoothAdapter.LeScanCallback#onLeScan(BluetoothDevice, int, byte[])}
     * @return The local name of the device or {@code null} if it is not included in the scan record.
     */
    private String parseLocalName(byte[] scanRecord) {
        // Returns the first LocalName structure, and any later ones are ignored.
        List<ADStructure> structures = ADPayloadParser.getInstance().parse(scanRecord);
        for (ADStructure structure : structures) {
            if (structure instanceof LocalName) {
                LocalName nameStructure = (LocalName) structure;
                return nameStructure.getLocalName();
            }
        }
        return null;
    }

    /**
     * Callback for when a device is found.
     *
     * @param bluetoothDevice The discovered device.
     * @param rssi            The RSSI value at which the advertisement was received.
     * @param scanRecord      The raw scan record of the advertisement.
     */
    private void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        // The legacy path ignores rssi. Name and address come from the device, just as in the
        // modern path.
        handleScanResult(scanRecord, bluetoothDevice.getAddress(), bluetoothDevice.getName());
    }

    private void setController(ScanController controller) {
        this.controller = controller;
        // Only one of the two callbacks is registered, picked by the running SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.controller.setScanCallback(modernCallback);
        } else {
            this.controller.setLeScanCallback(legacyCallback);
        }
    }

    /**
     * Process the address and scan record of a found device, parse advertisement data
     * and find out if it is a supported device and create a {@link DeviceIdentity} object.
     *
     * @param scanRecord The scan response data of a device as returned through
     *                   {@link BluetoothAdapter.LeScanCallback#onLeScan(BluetoothDevice, int, byte[])}
     * @param address    The hardware address of the found device.
     * @param fallback   A fallback name of the device if no local name is included through the scan record.
     */
    private void handleScanResult(byte[] scanRecord, String address, String fallback) {
        // Filtering is driven by the device name, so unnamed devices are dropped before the record
        // is parsed.
        if (fallback == null) return;
        try {
            switch (mode) {
                case NORMAL_MODE:
                    // Normal mode accepts only 8-character names starting with CN, XN, DN or YN.
                    // For example, "CN123456" passes and "CN12345" does not.
                    int len = fallback.length();
                    if (len != 8 || (!fallback.startsWith("CN") && !fallback.startsWith("XN") && !fallback.startsWith("DN") && !fallback.startsWith("YN"))) {
                        return;
                    }
                    break;
                case TEST_MODE:
                    // Test mode accepts any name starting with RN, with no length check.
                    if (!fallback.startsWith("RN")) return;
                    break;
                default:
                    logger.error("incorrect mode in BleScanner");
                    return;
            }

            logger.debug("####  Device: " + fallback + " (" + address + ")");
            logger.debug("#######  Scan record (hex): " + HexDump.formatHexDump(scanRecord));
            logAdStructures(scanRecord);


            // An advertised local name takes precedence over the device name in the identity, even
            // though only the device name was filtered above.
            String localName = parseLocalName(scanRecord);
            DeviceIdentity device = new DeviceIdentity(
                    address,
                    localName != null ? localName : fallback);
            // With no listener set, found devices are dropped.
            if (listener != null) {
                logger.debug("Found a device!");
                listener.onDeviceFound(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            logger.debug("exception happened on scan result");
        }
    }

    /**
     * Parses the record a second time, only for debug output. Structure types not listed below get
     * just the index line.
     */
    private void logAdStructures(byte[] scanRecord) {
        // Logging:
        List<ADStructure> adStructures = ADPayloadParser.getInstance().parse(scanRecord);
        for (int i = 0; i < adStructures.size(); i++) {
            logger.debug("ADStructure(" + i + "):");
            ADStructure structure = adStructures.get(i);
            if (structure instanceof Flags) {
                logger.debug("Flags: " + ((Flags) structure).toString());
            } else if (structure instanceof UUIDs) {
                logger.debug("UUIDs: " + ((UUIDs) structure).toString());
            } else if (structure instanceof LocalName) {
                logger.debug("LocalName: " + ((LocalName) structure).toString());
            } else if (structure instanceof TxPowerLevel) {
                logger.debug("TxPowerLevel: " + ((TxPowerLevel) structure).toString());
            } else if (structure instanceof ServiceData) {
                logger.debug("ServiceData: " + ((ServiceData) structure).toString());
            } else if (structure instanceof ADManufacturerSpecific) {
                logger.debug("ADManufacturerSpecific: " + ((ADManufacturerSpecific) structure).toString());
            }
        }
    }

    /**
     * Start scanning for BLE supported devices.
     */
    public void startScan2() {
        if (controller == null)
            throw new IllegalArgumentException();

        // Logs only when the controller reports that scanning actually started.
        if (controller.start2()) {
            logger.debug("startScan()");
        }
    }

    /**
     * Sets a new {@link ScanListener} to which found devices will be reported.
     *
     * @param listener The new {@link ScanListener}.
     */
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private. The mode chooses which name filter handleScanResult applies to results
     * arriving afterwards.
     */
    void setMode(SensorConnection.Mode mode) {
        this.mode = mode;
    }

    /**
     * Stops scanning for BLE supported devices.
     */
    public void stopScan2() {
        if (controller == null)
            throw new IllegalArgumentException();


        // The listener hears onScanStopped only when the controller actually stopped a running
        // scan, so stopping twice notifies once.
        if (controller.stop()) {
            if (listener != null) {
                listener.onScanStopped();
            }
            logger.debug("stopScan()");
        }
    }
}
