/*
 * Runs the Bluetooth link to a hub as a bound Android service. onCreate builds the GATT manager
 * and CAN handler. It hands out a Messenger whose background looper turns EventType codes into
 * device commands, and it relays HubCommunicator commands and outcomes to the CAN handler.
 * Connection results drive onResult, which rescans on failures; once authenticated, it starts a
 * watchdog and a discovery thread that attach EventForwarder to each device, so device events
 * reach EventDispatcher. Device getters cache DeviceFactory lookups and throw
 * IllegalStateException until a device exists; worker threads poll them, publish snapshots and
 * lower a shared CAN timeout while they query.
 */
package au.com.valnetor.controlhub.connection;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import au.com.valnetor.BatterySourceDevice;
import au.com.valnetor.BootloaderDevice;
import au.com.valnetor.CompositeDevice;
import au.com.valnetor.ControllableDevice;
import au.com.valnetor.Device;
import au.com.valnetor.DeviceOption;
import au.com.valnetor.FullDevice;
import au.com.valnetor.OutputDevice;
import au.com.valnetor.SourceDevice;
import au.com.valnetor.TankDevice;
import au.com.valnetor.TempDevice;
import au.com.valnetor.battery.BatteryProfileType;
import au.com.valnetor.battery.BatteryStateParam;
import au.com.valnetor.battery.ChargeProfileParam;
import au.com.valnetor.controlhub.EventDispatcher;
import au.com.valnetor.controlhub.ble.CanConnectionHandler;
import au.com.valnetor.controlhub.ble.ErrorListener;
import au.com.valnetor.controlhub.ble.GattManager;
import au.com.valnetor.controlhub.auth.CodeAuthenticator;
import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.controlhub.device.DeviceStatus;
import au.com.valnetor.controlhub.message.AuxCurrentEvent;
import au.com.valnetor.controlhub.message.BatteryCapacityMessage;
import au.com.valnetor.controlhub.message.BatteryChargeVoltageEvent;
import au.com.valnetor.controlhub.message.BatteryCurrentEvent;
import au.com.valnetor.controlhub.message.BatteryHealthEvent;
import au.com.valnetor.controlhub.message.BatteryProfileAvailabilityEvent;
import au.com.valnetor.controlhub.message.BatteryProfileEvent;
import au.com.valnetor.controlhub.message.BatterySocEvent;
import au.com.valnetor.controlhub.message.BatteryVoltageEvent;
import au.com.valnetor.controlhub.message.BooleanEvent;
import au.com.valnetor.controlhub.message.ChannelStateEvent;
import au.com.valnetor.controlhub.message.DeviceListVersionEvent;
import au.com.valnetor.controlhub.message.ErrorMessage;
import au.com.valnetor.controlhub.message.Event;
import au.com.valnetor.controlhub.message.EventType;
import au.com.valnetor.controlhub.message.OutputCurrentMessage;
import au.com.valnetor.controlhub.message.OutputStateMessage;
import au.com.valnetor.controlhub.message.ReadyEvent;
import au.com.valnetor.controlhub.message.SensorsDetectedMessage;
import au.com.valnetor.controlhub.message.ShuntStateMessage;
import au.com.valnetor.controlhub.message.SolarCurrentMessage;
import au.com.valnetor.controlhub.message.SourcesChangedMessage;
import au.com.valnetor.controlhub.message.TankMessage;
import au.com.valnetor.controlhub.message.TemperatureEvent;
import au.com.valnetor.controlhub.message.TimeToDischargeEvent;
import au.com.valnetor.controlhub.message.TotalCurrentEvent;
import au.com.valnetor.controlhub.repeat.RepeatingTask;
import au.com.valnetor.controlhub.storage.AuthStore;
import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.events.DeviceEventAdapter;
import au.com.valnetor.events.battery.BatteryIntPairEvent;
import au.com.valnetor.events.battery.BatteryIsolationEvent;
import au.com.valnetor.events.battery.ExternalShuntEvent;
import au.com.valnetor.events.output.OutputCurrentChangedEvent;
import au.com.valnetor.events.output.OutputStateChangedEvent;
import au.com.valnetor.events.output.OutputTotalCurrentChangedEvent;
import au.com.valnetor.events.source.SourceStatusEvent;
import au.com.valnetor.events.source.SourceValueEvent;
import au.com.valnetor.events.tank.TankLevelChangedEvent;
import au.com.valnetor.events.temperature.TemperatureChangedEvent;
import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.base.Outcome;
import au.com.valnetor.local.domain.command.Command;
import au.com.valnetor.local.protocol.gatt.SensorConnection;
import au.com.valnetor.protocol.TimedDevice;
import au.com.valnetor.battery.device.DeviceFactory;
import au.com.valnetor.util.LoggingConfig;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance is the scanner's listener, the factory-test connection callback and the sensor
 * result callback, so all of them report back here. Most fields are plain and not volatile, yet
 * they are read and written from the main handler, the messenger looper, RxJava io threads and the
 * worker threads; only the CAN timeout counters are guarded by a lock.
 */
public class ControlHubService extends Service implements ErrorListener, BleScanner.ScanListener,
        FactoryTestLogger.ConnectionStateCallback, SensorConnection.ResultCallback {
    private final Logger logger = LoggerFactory.getLogger(ControlHubService.class);
    private CanConnectionHandler canHandler;
    private SensorConnection sensorConnection;
    private BleScanner bleScanner;
    /**
     * Holds the last state passed to onResult. A repeated state is dropped by comparing against
     * it, and the DISCONNECT message reads it to decide whether the link is live.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * The three device fields are filled lazily by getControlDevice, getBatteryDevice and
     * getOutputDevice with the first device DeviceFactory lists. Nothing in this class resets
     * them, so a later change in the factory's lists does not replace a cached device.
     */
    private SourceDevice controlDevice;
    private ControllableDevice batteryDevice;
    private OutputDevice outputDevice;
    /**
     * Created in onCreate, so it runs on the service's main thread. Delayed reconnects, connect
     * retries and the Bluetooth disable are posted here, not on the messenger's looper.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Wraps MessageHandler on handlerThread's looper. onBind returns its binder, so every bound
     * client sends into the same queue.
     */
    private Messenger messenger;
    /**
     * Only the most recent overall-state fetch is kept. startOverallStateFetch and
     * scheduleReconnect stop it through its flag before replacing or clearing it.
     */
    private StartupTask startupTask;
    /**
     * Holds both HubCommunicator subscriptions so onDestroy can dispose them together.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    private DeviceDiscoveryThread discoveryThread;
    private EventForwarder eventForwarder;
    /**
     * Reacts only to adapter state broadcasts. STATE_OFF calls setEnabled(true) on the sensor
     * connection and stops scanning. STATE_ON reconnects to the ConnectionManager's current
     * device. The two transitional states only log.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Defaults to BluetoothAdapter.ERROR when the extra is missing, which matches no
                // case below, so nothing happens.
                final int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (btState) {
                    case BluetoothAdapter.STATE_OFF:
                        logger.debug("Bluetooth is off.");
                        sensorConnection.setEnabled(true);
                        stopScan();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        logger.debug("Bluetooth is on.");
                        // If ConnectionManager has no current device, connectCurrentDevice does
                        // nothing, so turning Bluetooth on then starts no scan.
                        connectCurrentDevice();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        logger.debug("Bluetooth is turning off...");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        logger.debug("Bluetooth is turning on...");
                        break;
                }
            }
        }
    };
    /**
     * Set only by scheduleReconnect(true). onResult clears it and skips the next changed state of
     * any kind, after first recording that state in connectionState.
     */
    private boolean ignoreNextDisconnect = false;

    /**
     * Called from the hub command subscription on an RxJava io thread, not the main thread.
     */
    private void sendCommand(Command command) {
        canHandler.sendCommand(command);
    }

    /**
     * Called from the hub request subscription on an RxJava io thread. It passes each Outcome to
     * the CAN handler's accepts.
     */
    private void handleOutcome(Outcome outcome) {
        canHandler.accepts(outcome);
    }

    /**
     * Runs the factory-test timeout. switchToNormalMode cancels it and puts a new Timer in its
     * place, and onDestroy cancels whichever one is current.
     */
    private Timer timer = new Timer();

    /**
     * Queues an identity built from the MAC string alone and puts both the connection and the
     * scanner into TEST_MODE before scanning. The mode returns to normal through onStateChanged on
     * an error or a disconnect. A FACTORY_TEST message passes 20000, so the scan is stopped 20 s
     * later unless switchToNormalMode cancels the timer first.
     */
    private void startFactoryTest(String mac, long timeout) {
        DeviceIdentity device = new DeviceIdentity(mac, null);
        sensorConnection.queueCommand(device);
        sensorConnection.setMode(SensorConnection.Mode.TEST_MODE);
        bleScanner.setMode(SensorConnection.Mode.TEST_MODE);
        startScan();
        // The task runs on the Timer's own thread, so stopScan and setEnabled are called from
        // there, not from the handler thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                logger.info("[FACTORY TEST] TIMEOUT");
                stopScan();
                sensorConnection.setEnabled(true);
            }
        }, timeout);
    }

    /**
     * At most one watchdog is tracked. It is created on AUTHENTICATED, and stopWatchdog interrupts
     * it and clears this field.
     */
    private Thread watchdogThread = null;

    /**
     * With userRequested true, it sets the flag so onResult skips the next state change. In both
     * cases it posts setSensorEnabled(userRequested) 10 ms later on the main handler. It also
     * stops any running startup task without waiting for it, then drops the reference.
     */
    private void scheduleReconnect(boolean userRequested) {
        if (userRequested)
            ignoreNextDisconnect = true;
        handler.postDelayed(() -> setSensorEnabled(userRequested), 10);
        if (startupTask != null)
            startupTask.stop();
        startupTask = null;
    }

    /**
     * Builds a new map with room for both inputs; null devices is treated as empty. It copies the
     * existing entries, then adds each new device with its own timestamp only when that device is
     * absent, so a device seen earlier keeps its earlier timestamp. Each element is cast to
     * TimedDevice. Any device whose timestamp is below the timeout argument gets isExpired called
     * with that value. For example, a null map with three devices from the factory gives a
     * three-entry map.
     */
    private static Map<TimedDevice, Long> mergeDevices(Map<TimedDevice, Long> devices, List<Device> newDevices, long timeout) {
        Map<TimedDevice, Long> deviceTimestampMap = new HashMap<>((devices == null ? 0 : devices.size()) + newDevices.size());
        if (devices != null)
            deviceTimestampMap.putAll(devices);
        for (Device d : newDevices) {
            TimedDevice td = (TimedDevice) d;
            long timestamp = td.getTimestamp();
            if (!deviceTimestampMap.containsKey(td)) {
                Long previous = deviceTimestampMap.put(td, timestamp);
                if (previous != null) {
                    throw new IllegalStateException("Previous value already exists! " + previous + ", new: " + timestamp);
                }
            }
            if (timestamp < timeout)
                td.isExpired(timeout);

        }
        return deviceTimestampMap;
    }

    /**
     * Both streams are observed on Schedulers.io(), so commands and outcomes reach the CAN handler
     * on io threads, in emission order per stream.
     */
    private void subscribeToDevices() {
        subscriptions.add(
                HubCommunicator.Companion.getHubCommandObservable()
                        .observeOn(Schedulers.io())
                        .subscribe(command -> sendCommand(command))
        );
        subscriptions.add(
                HubCommunicator.Companion.getHubRequestObservable()
                        .observeOn(Schedulers.io())
                        .subscribe(outcome -> handleOutcome(outcome))
        );
    }

    /**
     * Used by the CONNECT message after the scan is stopped. Unlike connectCurrentDevice, it sends
     * the command straight away instead of queuing it for a scan match.
     */
    private void connectDevice(DeviceIdentity deviceIdentity) {
        sensorConnection.sendCommand(deviceIdentity);
    }

    /**
     * Calls isExpired once per entry with the timestamp stored in the map. DeviceListThread does
     * this on each of its return paths, and DeviceListThread has no other caller.
     */
    private static void restoreTimestamps(Map<TimedDevice, Long> deviceData) {
        for (Map.Entry<TimedDevice, Long> entry : deviceData.entrySet()) {
            entry.getKey().isExpired(entry.getValue());
        }
    }

    /**
     * Posted through the main handler by scheduleReconnect, so it runs 10 ms after the DISCONNECT
     * message is handled.
     */
    private void setSensorEnabled(boolean enable) {
        sensorConnection.setEnabled(enable);
    }

    /**
     * Queues the remembered device and then scans, so that onDeviceFound can match it by name. It
     * does nothing while ConnectionManager has no current device.
     */
    private void connectCurrentDevice() {
        final DeviceIdentity device = ConnectionManager.getInstance().getCurrentDevice();
        if (device != null) {
            sensorConnection.queueCommand(device);
            startScan();
        }
    }

    /**
     * Does nothing while the adapter is off or missing. Otherwise it sends the connect command 3 s
     * later on the main handler.
     */
    private void retryConnect(DeviceIdentity device) {
        if (isBluetoothEnabled()) {
            handler.postDelayed(() -> connectAfterDelay(device), 3000);
        }
    }

    /**
     * Restores both the connection and the scanner to NORMAL_MODE and ends any pending
     * factory-test timeout.
     */
    private void switchToNormalMode() {
        timer.cancel();
        // A cancelled timer cannot schedule again, so the next factory test needs a fresh one.
        timer = new Timer();
        // The connection's mode is switched before the scanner's.
        sensorConnection.setMode(SensorConnection.Mode.NORMAL_MODE);
        bleScanner.setMode(SensorConnection.Mode.NORMAL_MODE);
    }

    /**
     * Receives connection results while in the factory-test mode. CONNECTED calls
     * setEnabled(true), and any error or disconnect leaves TEST_MODE. Other states are ignored.
     */
    @Override
    public void onStateChanged(ConnectionState connectionState) {
        switch (connectionState) {
            case CONNECTED: {
                sensorConnection.setEnabled(true);
                break;
            }
            case CONNECT_ERROR:
            case DISCONNECT_ERROR:
            case DISCONNECTED: {
                switchToNormalMode();
                break;
            }
        }
    }

    /**
     * Runs on the main handler 3 s after retryConnect, when onDeviceFound has matched the device.
     */
    private void connectAfterDelay(DeviceIdentity device) {
        sensorConnection.sendCommand(device);
    }

    /**
     * Both scan helpers delegate to BleScanner. START_SCAN_DEVICES, connectCurrentDevice and
     * several onResult branches reach this one.
     */
    private void startScan() {
        bleScanner.startScan2();
    }

    /**
     * Each stopped scan clears the devices ConnectionManager collected, so the next scan starts
     * from an empty list.
     */
    @Override
    public void onScanStopped() {
        ConnectionManager.getInstance().clearDevices();
    }

    /**
     * Called before every connect attempt, so a scan is not left running during a connection.
     */
    private void stopScan() {
        bleScanner.stopScan2();
    }

    /**
     * Compares the found device's name with the sensor connection's current DeviceStatus. If they
     * match, it stops scanning and reconnects 3 s later. If not, or if there is no status yet, the
     * device is added to ConnectionManager.
     */
    @Override
    public void onDeviceFound(DeviceIdentity device) {
        final DeviceStatus info = sensorConnection.getDeviceInfo();
        logger.debug("Found a device...");
        // The name match is exact and case-sensitive. Address is not compared.
        final boolean sameDevice = info != null && info.getName().equals(device.getName());
        logger.debug("We can conneect to it? " + sameDevice);
        if (sameDevice) {
            stopScan();
            retryConnect(device);
        } else {
            ConnectionManager.getInstance().addDevice(device);
        }
    }

    /**
     * Handles each state change once. A state equal to the previous one returns at once. The
     * ignore flag is checked only after connectionState has been updated, so a skipped state still
     * becomes the current one. A skipped state is also not reported to ConnectionManager.
     */
    @Override
    public void onResult(DeviceIdentity device, ConnectionState newState) {
        if (connectionState == newState)
            return;
        connectionState = newState;
        if (ignoreNextDisconnect) {
            ignoreNextDisconnect = false;
            return;
        }
        ConnectionManager.getInstance().updateConnection(device, newState);
        switch (newState) {
            // Stops the watchdog and discovery first so neither keeps polling a dead link. With no
            // remembered device, it clears connections and disconnects. Otherwise it waits 10 ms
            // on the calling thread and scans again.
            case DISCONNECTED: {
                final DeviceIdentity currentDevice = ConnectionManager.getInstance().getCurrentDevice();
                stopWatchdog();
                stopDiscovery();
                if (currentDevice == null) {
                    ConnectionManager.getInstance().clearConnections();
                    sensorConnection.disconnect();
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        logger.warn("DISCONNECTED - Interrupted...", e);
                    }
                    startScan();
                }
                break;
            }
            case CONNECTED: {
                break;
            }
            // Turns the adapter off 500 ms later. If the adapter is turned back on afterwards, the
            // receiver's STATE_ON branch reconnects to the current device.
            case CONNECT_ERROR: {
                logger.debug("oncon....................xABCx CONNECT_ERROR");

                disableBluetoothLater();
                break;

            }
            // Unlike DISCONNECTED, this branch stops neither the watchdog nor discovery before
            // scanning again.
            case DISCONNECT_ERROR: {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    logger.warn("DISCONNECT_ERROR - Interrupted...", e);
                }
                startScan();
                break;
            }
            // The 3 s sleep blocks whatever thread delivered this result before the rescan.
            case WRITE_ERROR: {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    logger.warn("WRITE_ERROR - Interrupted...", e);
                }
                startScan();
                break;
            }
            // Each rescan leads back to onDeviceFound, which reconnects only if the name matches
            // the sensor connection's current device.
            case NOT_AUTHENTICATED: {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    logger.warn("NOT_AUTHENTICATED - Interrupted...", e);
                }
                startScan();
                break;
            }
            // Asks the factory for its device list with (false, 0) and discards the returned list.
            // If both the control and battery devices can be found, it returns here and starts
            // neither the watchdog nor discovery.
            case AUTHENTICATED: {
                DeviceFactory.getInstance().getDevicesByAdapter(canHandler, false, 0);
                SourceDevice controlDevice = null;
                ControllableDevice batteryDevice = null;
                try {
                    controlDevice = getControlDevice();
                    batteryDevice = getBatteryDevice();
                } catch (IllegalStateException ex) {
                    // Not all devices are known yet; the discovery thread keeps looking.
                }
                // The lookups above also fill the cached fields, because the getters store what
                // they find.
                if (controlDevice != null && batteryDevice != null)
                    return;
                // Starts the watchdog once. RepeatingTask is given 20000 and watchdogAction, which
                // replaces discovery if the battery device is still missing.
                if (watchdogThread == null) {
                    watchdogThread = new Thread(new RepeatingTask(20000, watchdogAction));
                    watchdogThread.start();
                }
                // Creates a discovery thread only when none is held. Its constructor registers it
                // as a DeviceFactory listener, so created devices start state fetches.
                if (discoveryThread == null)
                    discoveryThread = new DeviceDiscoveryThread();
                if (!discoveryThread.isAlive())
                    discoveryThread.start();
            }
        }
    }

    /**
     * Uses the default adapter directly, with no check that one exists.
     */
    private static void disableBluetooth() {
        BluetoothAdapter.getDefaultAdapter().disable();
    }

    /**
     * Posted to the main handler so the current onResult call finishes before the adapter goes
     * down.
     */
    private void disableBluetoothLater() {
        handler.postDelayed(() -> disableBluetooth(), 500);
    }

    /**
     * Every error the connection layer reports is sent to Crashlytics as a non-fatal exception;
     * nothing else reacts to it here.
     */
    @Override
    public void onError(Throwable cause) {
        FirebaseCrashlytics.getInstance().recordException(cause);
    }

    /**
     * Every bind gets the same binder, so all clients share one MessageHandler queue.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * The order matters. The main handler and the messenger's looper must exist before
     * GattManager, which takes the handler. canHandler wraps gattManager. Mode callbacks are
     * registered before connectCurrentDevice may start a scan, and the receiver and subscriptions
     * come last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Raises this library's and every root java.util.logging handler's level to ALL, so all
        // records pass.
        LoggingConfig.setLogLevel(Level.ALL);
        java.util.logging.Logger root = java.util.logging.Logger.getLogger("");
        for (java.util.logging.Handler rootHandler : root.getHandlers()) {
            rootHandler.setLevel(Level.ALL);
        }
        // Uses the calling thread's looper, which is the service's main thread in onCreate.
        handler = new Handler();
        // A separate looper keeps client messages off the main thread. Blocking device calls in
        // MessageHandler then wait there instead.
        handlerThread = new HandlerThread("ServiceMessenger");
        handlerThread.start();
        // Clients talk to MessageHandler only through this Messenger, whose binder onBind hands
        // out.
        messenger = new Messenger(new MessageHandler(handlerThread.getLooper()));
        eventForwarder = new EventForwarder();
        BleScanner.ScanController scanController = ScanControllerFactory.getScanController(this);
        bleScanner = new BleScanner(scanController);
        bleScanner.setListener(this);
        // The stored auth identifier is turned into the code that CodeAuthenticator uses during
        // connection.
        final AuthStore authStore = new SettingsStore(this);

        final String authCode = new String(authStore.getAuthIdentifier());
        final CodeAuthenticator codeAuthenticator = new CodeAuthenticator(authCode);

        // The same GattManager serves as the sensor connection and as the transport for
        // CanConnectionHandler.
        final GattManager gattManager = new GattManager(this, codeAuthenticator, handler, new Intent(getApplicationContext(), ControlHubService.class), this);
        sensorConnection = gattManager;
        // The last argument is the inter-message delay read from the integer resource.
        canHandler = new CanConnectionHandler(
                gattManager,
                HubCommunicator.getHubResponsePublisher(),
                HubCommunicator.getHubConnectionEventChangePublisher(),
                getResources().getInteger(R.integer.inter_message_delay));
        // canHandler and this service are registered for NORMAL_MODE, and FactoryTestLogger for
        // TEST_MODE. switchToNormalMode and startFactoryTest choose which mode is active.
        sensorConnection.setModeWithCallback(canHandler, SensorConnection.Mode.NORMAL_MODE);
        final FactoryTestLogger factoryTestLogger = new FactoryTestLogger(this);
        sensorConnection.setModeWithCallback(factoryTestLogger, SensorConnection.Mode.TEST_MODE);
        sensorConnection.setModeWithCallback(this, SensorConnection.Mode.NORMAL_MODE);
        // Reconnects to the device ConnectionManager remembers, if any, as soon as the service is
        // created.
        connectCurrentDevice();
        // Registered after the connection objects exist, because the receiver's branches call into
        // sensorConnection and the scanner.
        registerStateReceiver();
        subscribeToDevices();
    }

    /**
     * Tears down in order: broadcasts stop, hub subscriptions are disposed, the messenger's looper
     * quits, which drops its pending messages, the factory-test timer is cancelled, and the
     * watchdog and discovery threads are stopped.
     */
    @Override
    public void onDestroy() {
        unregisterStateReceiver();
        subscriptions.dispose();
        handlerThread.quit();
        timer.cancel();
        stopWatchdog();
        stopDiscovery();
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it. The
     * service's life comes from bindings.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Turns device callbacks into controlhub messages published on EventDispatcher. A handler
     * returns true when it published and false when it chose not to. The worker threads also call
     * dispatch directly to publish their snapshots.
     */
    private class EventForwarder extends DeviceEventAdapter {
        EventDispatcher dispatcher = EventDispatcher.getInstance();

        /**
         * Always returns true, so handlers that end with dispatch report every event as handled.
         */
        private boolean dispatch(Event event) {
            dispatcher.publish(event);
            return true;
        }

        /**
         * Shared by the usage and availability callbacks. It reads the five source flags from the
         * device at call time instead of from the event.
         */
        private boolean handleBatteryEvent(SourceStatusEvent event) {
            final BatterySourceDevice device = event.getDevice();
            return dispatch(new SourcesChangedMessage(
                    device.isSourceConnected(BatterySourceDevice.SourceType.AC),
                    device.isSourceConnected(BatterySourceDevice.SourceType.AUX),
                    device.isSourceCharging(BatterySourceDevice.SourceType.AUX),
                    device.isSourceConnected(BatterySourceDevice.SourceType.SOLAR),
                    device.isSourceCharging(BatterySourceDevice.SourceType.SOLAR)));
        }

        /**
         * getBatteryDevice throws IllegalStateException when no battery device is known yet. The
         * exception then leaves this callback.
         */
        @Override
        protected boolean onExternalShunt(ExternalShuntEvent event) {
            // Without the EXTERNAL_SHUNT option the event is swallowed and false is returned.
            if (getBatteryDevice().hasOption(DeviceOption.EXTERNAL_SHUNT)) {
                return dispatch(new ShuntStateMessage(event.isShunt1(), event.isShunt3()));
            } else {
                return false;
            }
        }

        /**
         * The battery pair callbacks each publish only the pair's second value.
         */
        @Override
        protected boolean onStateOfCharge(BatteryIntPairEvent event) {
            return dispatch(new BatterySocEvent(event.getSecondValue()));
        }

        /**
         * Maps event channels 1, 3, 5 and 7, in that order, into the four slots of
         * ChannelStateEvent.
         */
        @Override
        protected boolean onBatteryIsolation(BatteryIsolationEvent event) {
            return dispatch(new ChannelStateEvent(event.isChannel1(), event.isChannel3(), event.isChannel5(), event.isChannel7()));
        }

        @Override
        protected boolean onSourceUsage(SourceStatusEvent event) {
            return handleBatteryEvent(event);
        }

        /**
         * AC reports handled without publishing. AUX and SOLAR publish the event's extra value.
         * Any other kind returns false.
         */
        @Override
        protected boolean onSourceCurrent(SourceValueEvent event) {
            switch (event.getSourceKind()) {
                // Returns true so AC current counts as handled even though no message is sent.
                case AC:
                    return true;
                case AUX:
                    return dispatch(new AuxCurrentEvent(event.getExtraValue()));
                case SOLAR:
                    return dispatch(new SolarCurrentMessage(event.getExtraValue()));
            }
            return false;
        }

        /**
         * The state comes from the device at that index, while the current comes from the event.
         */
        @Override
        protected boolean onOutputCurrentChanged(OutputCurrentChangedEvent event) {
            return dispatch(new OutputCurrentMessage(event.getOutputIndex(), event.getDevice().getOutputState(event.getOutputIndex()), event.getCurrent()));
        }

        /**
         * Both the state and the current are read from the device, not from the event.
         */
        @Override
        protected boolean onOutputStateChanged(OutputStateChangedEvent event) {
            return dispatch(new OutputStateMessage(
                    event.getOutputIndex(),
                    event.getDevice().getOutputState(event.getOutputIndex()),
                    event.getDevice().getOutputCurrent(event.getOutputIndex())));
        }

        /**
         * Publishes getCurrentB as the total current.
         */
        @Override
        protected boolean onOutputTotalCurrentChanged(OutputTotalCurrentChangedEvent event) {
            return dispatch(new TotalCurrentEvent(event.getCurrentB()));
        }

        @Override
        protected boolean onTankLevelChanged(TankLevelChangedEvent event) {
            return dispatch(new TankMessage(event.getTankIndex(), event.getLevel()));
        }

        @Override
        protected boolean onTemperatureChanged(TemperatureChangedEvent event) {
            return dispatch(new TemperatureEvent(event.getSensorIndex(), event.getTemperature()));
        }

        /**
         * Voltage, time to discharge, health, current and rated capacity below all follow the same
         * second-value pattern.
         */
        @Override
        protected boolean onBatteryVoltage(BatteryIntPairEvent event) {
            return dispatch(new BatteryVoltageEvent(event.getSecondValue()));
        }

        @Override
        protected boolean onSourceAvailability(SourceStatusEvent event) {
            return handleBatteryEvent(event);
        }

        @Override
        protected boolean onBatteryTimeToDischarge(BatteryIntPairEvent event) {
            return dispatch(new TimeToDischargeEvent(event.getSecondValue()));
        }

        @Override
        protected boolean onBatteryHealth(BatteryIntPairEvent event) {
            return dispatch(new BatteryHealthEvent(event.getSecondValue()));
        }

        @Override
        protected boolean onBatteryCurrent(BatteryIntPairEvent event) {
            return dispatch(new BatteryCurrentEvent(event.getSecondValue()));
        }

        @Override
        protected boolean onRatedCapacity(BatteryIntPairEvent event) {
            return dispatch(new BatteryCapacityMessage(event.getSecondValue()));
        }
    }

    /**
     * Registers as a DeviceFactory listener when built, so until it is cancelled, every device the
     * factory creates restarts the overall state fetch.
     */
    private class DeviceDiscoveryThread extends Thread implements DeviceFactory.DeviceListener {
        /**
         * Volatile because cancel runs on another thread while run and onDeviceCreated read the
         * flag.
         */
        private volatile boolean stopped = false;

        /**
         * Registers as a factory listener before start, so created devices trigger state fetches
         * even before the loop runs.
         */
        DeviceDiscoveryThread() {
            // The suffix comes from the outer threadCount, so successive threads are named ...-1,
            // ...-2 and so on.
            super(DeviceDiscoveryThread.class.getSimpleName() + "-" + (++threadCount));
            DeviceFactory.getInstance().addListener(this);
        }

        /**
         * The interrupt wakes the 100 ms sleep. The flag then ends both the loop and the
         * listener's fetch triggering.
         */
        public void cancel() {
            stopped = true;
            interrupt();
        }

        /**
         * Called by DeviceFactory, possibly on its own thread. Each created device restarts the
         * overall state fetch until this thread is cancelled.
         */
        @Override
        public void onDeviceCreated(TimedDevice device) {
            if (!stopped)
                startOverallStateFetch();
        }

        /**
         * Attaches eventForwarder to each listed device once, retrying failed registrations on
         * later rounds. It ends after publishing ReadyEvent once both the control and battery
         * devices can be found.
         */
        @Override
        public void run() {
            DeviceFactory deviceFactory = DeviceFactory.getInstance();
            // The first list uses (true, 4000). Later rounds mostly use (false, 0), as chosen at
            // the bottom of the loop.
            List<Device> deviceList = deviceFactory.getDevicesByAdapter(canHandler, true, 4000);
            // Holds only devices whose addListener succeeded, so a device is never given the
            // forwarder twice by this thread.
            Set<Device> registeredDevices = new HashSet<>();
            int count = 0;
            while (true) {
                if (stopped)
                    return;
                logger.debug("Devices = " + deviceList);
                for (Device device : deviceList) {
                    if (!registeredDevices.contains(device)) {
                        if (!device.addListener(eventForwarder)) {
                            logger.error("Error registering to " + device);
                        } else {
                            logger.info("Registered successfully to " + device);
                            registeredDevices.add(device);
                        }
                    }
                }
                // Locals only; the getters also fill the outer fields when they succeed.
                SourceDevice controlDevice = null;
                ControllableDevice bdevice = null;

                try {
                    controlDevice = getControlDevice();
                    bdevice = getBatteryDevice();
                } catch (IllegalStateException ex) {
                    logger.debug("No battery management or control device yet", ex);
                }
                if (controlDevice != null && bdevice != null) {
                    try {
                        // This second lookup returns the cached field set just above.
                        if (getControlDevice() != null)
                            eventForwarder.dispatch(new ReadyEvent(true));
                    } catch (IllegalStateException ex) {
                        logger.debug("No control device yet", ex);
                    }
                    return;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    logger.warn("Interrupted while sleeping.", ex);
                    if (stopped)
                        return;
                }
                // count goes 0 to 9 on ten rounds using (false, 0). On the eleventh round count is
                // 10, so the else branch does the (true, 4000) call and resets count, giving one
                // such call every eleven rounds.
                if (count++ < 10) {
                    deviceList = deviceFactory.getDevicesByAdapter(canHandler, false, 0);
                } else {
                    count = 0;
                    deviceList = deviceFactory.getDevicesByAdapter(canHandler, true, 4000);
                }
            }
        }
    }

    /**
     * Builds a text listing of every device's identity, including the bootloader and solar model
     * where present. It publishes the listing as DeviceListVersionEvent on every round until the
     * control and battery devices are both found. REQUEST_DEVICE_INFO starts it, and
     * CANCEL_DEVICE_INFO_REQUEST interrupts it.
     */
    private class DeviceListThread extends Thread {
        /**
         * Set when a device's read gives up on a non-timeout error or after too many timeouts. It
         * is only logged when the thread finishes.
         */
        private boolean errorOccurred;

        @Override
        public void run() {
            StringBuilder builder = new StringBuilder();
            // Lowered before the first query. Each return path below calls restoreCanTimeout,
            // matching this call.
            lowerCanTimeout();
            int count = 0;
            DeviceFactory deviceFactory = DeviceFactory.getInstance();
            List<Device> deviceList = deviceFactory.getDevicesByAdapter(canHandler, true,  4000);
            // Timestamps are kept per device so restoreTimestamps can call isExpired with them on
            // exit.
            Map<TimedDevice, Long> deviceData = mergeDevices(null, deviceList, 200);

            while(true) {
                logger.debug("Devices = " + deviceData);

                // Cleared each round, so each published event carries a full listing rather than
                // appending to the last.
                builder.setLength(0);
                for (TimedDevice timedDevice : deviceData.keySet()) {

                    // Per-device text is dropped on failure, so a device that gives up adds an
                    // empty string.
                    StringBuilder names = new StringBuilder();
                    int errorCount = 0;
                    // Retry loop for one device. It breaks on success or when the error is final,
                    // and continues after a retryable timeout.
                    while (true) {
                        // Thread.interrupted also clears the flag, but every true result here ends
                        // the thread.
                        if (Thread.interrupted()) {
                            logger.debug("thread interrupted 1");
                            restoreCanTimeout();
                            restoreTimestamps(deviceData);
                            return;
                        }

                        // A failure after the type name and software version were read restarts the retry count.
                        boolean firstValuesRead = false;
                        // If any getter throws partway, names is reset in the catch, so no
                        // half-built entry is kept.
                        try {
                            final String typeName = timedDevice.getDeviceTypeName();
                            final String softwareVersion = timedDevice.getSoftwareVersion();
                            firstValuesRead = true;
                            final String hardwareVersion = timedDevice.getHardwareVersion();
                            final String serialNumber = timedDevice.getSerialNumber();
                            final String deviceId = timedDevice.getDeviceId().getId() + ", ";
                            names.append(typeName).append("(");
                            names.append(deviceId);
                            names.append(serialNumber).append(", ").append(softwareVersion).append(", ").append(hardwareVersion);
                            // Builds typeName.length() + 1 spaces, so continuation lines line up
                            // after the opening parenthesis. For a type name "ABC", the format is
                            // "%4s", which gives four spaces.
                            final String prefix = String.format("%" + (typeName.length() + 1) + "s", "");
                            // Bootloader devices get an extra indented line with their bootloader
                            // version.
                            if (timedDevice instanceof BootloaderDevice) {
                                final String bl = ((BootloaderDevice) timedDevice).getBootloaderVersion();
                                logger.debug(timedDevice.toString() + " BL version: " + bl);
                                names.append(",\n").append(prefix).append("BL: ").append(bl);
                            }
                            // A DEV_TYPE_BP35 device is cast to CompositeDevice. Only its model
                            // name goes into the listing; the vendor and firmware names are only
                            // logged.
                            if (Device.DeviceType.DEV_TYPE_BP35 == timedDevice.getDeviceType()) {
                                final CompositeDevice compositeDevice = (CompositeDevice) timedDevice;
                                final String modelName = compositeDevice.getModelName();
                                final String vendorName = compositeDevice.getVendorName();
                                final String firmware = compositeDevice.getFirmwareName();
                                logger.debug(timedDevice.toString() + " solar SW version: " + modelName);
                                logger.debug(timedDevice.toString() + " solar HW version: " + vendorName);
                                logger.debug(timedDevice.toString() + " solar Serial number: " + firmware);
                                names.append(",\n").append(prefix).append("Solar: ").append(modelName);
                            }
                            if (Device.DeviceType.DEV_TYPE_CN101 == timedDevice.getDeviceType()) {
                                final FullDevice fullDevice = (FullDevice) timedDevice;
                            }
                            // Each device's entry ends with a closing parenthesis and a newline.
                            names.append(")\n");
                        } catch (IllegalStateException ex) {
                            // A failure after the type name and version were read resets
                            // errorCount to 0. Devices that keep failing at a later field
                            // therefore retry without limit.
                            if (firstValuesRead)
                                errorCount = 0;

                            // Checked again here because the failed call may have returned after
                            // an interrupt.
                            if (Thread.interrupted()) {
                                logger.debug("thread interrupted 3");
                                restoreCanTimeout();
                                restoreTimestamps(deviceData);
                                return;
                            }

                            names.setLength(0);
                            // Retries only when the message contains "Timedout" and errorCount is
                            // at most 3. Failures at errorCount 0, 1, 2 and 3 retry, and a fifth
                            // early failure gives up with errorOccurred set.
                            if (ex.getMessage().contains("Timedout") && errorCount <= 3) {
                                logger.info("Caught timeout exception , retrying(" + errorCount + ") ", ex);
                                errorCount++;
                            } else {
                                logger.info("Caught state exception: ", ex);
                                errorOccurred = true;
                                break;
                            }
                            continue;
                        }
                        // Reached only after the try block completes, ending the retry loop with
                        // this device's text intact.
                        break;
                    }
                    // Appended whether the device succeeded or gave up; a device that gave up adds
                    // nothing visible.
                    builder.append(names.toString());


                }
                if (Thread.interrupted()) {
                    logger.debug("thread interrupted 5");
                    restoreCanTimeout();
                    restoreTimestamps(deviceData);
                    return;
                }
                // Published on every round, so listeners may receive several growing listings
                // before the thread ends.
                final String deviceListVersion = builder.toString();
                logger.debug("deviceListVersion=" + deviceListVersion);
                eventForwarder.dispatch(new DeviceListVersionEvent(deviceListVersion));

                // A missing device shows up as IllegalStateException from the getters; bdevice is
                // then forced to null so the round continues.
                SourceDevice controlDevice = null;
                ControllableDevice bdevice;
                try {

                    controlDevice = getControlDevice();
                    bdevice = getBatteryDevice();
                } catch (IllegalStateException ex) {
                    logger.warn("Failed getting battery manager or control device", ex);
                    bdevice = null;
                }
                // Ends the thread as soon as both devices are known, even if errorOccurred is set.
                if (bdevice != null && controlDevice != null) {
                    logger.debug("full set of devices. error happened: " + errorOccurred);
                    restoreCanTimeout();
                    restoreTimestamps(deviceData);
                    return;
                }

                logger.debug("not full set of devices: " + deviceData.size());
                // The interrupt check and the sleep both lead to the same restore-and-return path.
                if (!Thread.interrupted()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        logger.warn("Interrupted while sleeping.", ex);
                        restoreCanTimeout();
                        restoreTimestamps(deviceData);
                        return;
                    }
                } else {
                    logger.debug("thread interrupted 7");
                    restoreCanTimeout();
                    restoreTimestamps(deviceData);
                    return;
                }
                // Same cadence as discovery: ten merges of (false, 0) lists, then one (true, 4000)
                // list. mergeDevices keeps each known device's earlier timestamp.
                if (count++ < 10) {
                    logger.debug("get device list again");
                    deviceData = mergeDevices(deviceData, deviceFactory.getDevicesByAdapter(canHandler, false, 0), 200);
                } else {
                    logger.debug("get device list again with refreshing");

                    deviceData = mergeDevices(deviceData, deviceFactory.getDevicesByAdapter(canHandler, true,  4000), 200);
                    count = 0;
                }
            }
        }
    }

    /**
     * Reads the hardware revision of the first device whose type name contains deviceName and
     * publishes it as ErrorMessage. After ten failed reads it publishes a ConnectionException
     * instead. If no device matches, nothing is published.
     */
    private class DeviceDetailsThread extends Thread {
        private String deviceName;

        /**
         * The name is matched as a substring of each device's type name.
         */
        DeviceDetailsThread(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void run() {
            // The finally block restores the CAN timeout on every exit, including exceptions from
            // the lookups.
            try {
                lowerCanTimeout();
                DeviceFactory deviceFactory = DeviceFactory.getInstance();
                logger.debug("about to request the device names");
                // Uses a fresh (true, 4000) list instead of the cached fields.
                List<Device> deviceList = deviceFactory.getDevicesByAdapter(canHandler, true,  4000);
                Map<TimedDevice, Long> deviceData = mergeDevices(null, deviceList, 200);
                TimedDevice theDevice = null;
                // HashMap iteration order decides which device wins when several type names
                // contain deviceName.
                Iterator<TimedDevice> iterator = deviceData.keySet().iterator();
                while (iterator.hasNext()) {
                    TimedDevice nextDevice = iterator.next();
                    String deviceTypeName = nextDevice.getDeviceTypeName();
                    logger.debug("Device type name was " + deviceTypeName);
                    if (deviceTypeName.contains(deviceName)) {
                        logger.debug("We found a " + deviceName);
                        theDevice = nextDevice;
                        break;
                    }
                }
                if (theDevice != null) {
                    TimedDevice deviceToCheck = theDevice;
                    // Reads up to ten times, 100 ms apart, with only IllegalStateException treated
                    // as a retryable failure.
                    int count = 0;
                    while (true) {
                        if (count >= 10) {
                            break;
                        }

                        try {
                            int hardwareRevision = deviceToCheck.getHardwareRevision();
                            logger.debug("The hardware revision for the " + deviceName + " is " + hardwareRevision);
                            eventForwarder.dispatch(new ErrorMessage(hardwareRevision, deviceName));
                            break;
                        } catch (IllegalStateException ex) {
                            logger.debug(ex.getMessage(), ex);
                            count++;
                            // An interrupt during this sleep is ignored, so cancelling does not
                            // shorten the retries.
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException ex2) {}
                            // On the tenth failure it publishes the error. The check at the top of
                            // the loop then ends it.
                            if (count == 10) {
                                ErrorMessage event = new ErrorMessage(deviceName, new ConnectionException("Couldn't get hardware revision number from " + deviceName, ex));
                                eventForwarder.dispatch(event);
                            }
                            continue;
                        }
                    }
                }
            } finally {
                restoreCanTimeout();
            }
        }
    }

    /**
     * Runs on handlerThread's looper, so device calls made here block only that thread. Each
     * message code maps to an EventType, and each case issues device commands or publishes
     * readings through eventForwarder.
     */
    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * Used by RESET_EXTERNAL_SHUNT. It calls resetExternalShunt on the battery device.
         */
        private void refreshBatteryDevice() {
            getBatteryDevice().resetExternalShunt();
        }

        /**
         * Expects msg.obj to hold a Boolean and republishes it as a BooleanEvent.
         */
        private void handleBooleanMessage(Message msg) {
            boolean detecteed = (Boolean) msg.obj;
            eventForwarder.dispatch(new BooleanEvent(detecteed));
        }

        /**
         * Runs the action up to three times and stops at the first success. Failures are logged:
         * warn when the message contains "Timed out", error otherwise. After the third failure
         * nothing further happens and no error is published.
         */
        private void runWithRetry(Action action) {
            for (int i = 0; i < 3; i++) {
                try {
                    action.run();
                    return;
                } catch (Exception e) {
                    if (e.getMessage().contains("Timed out"))
                        logger.warn("Timedout...", e);
                    else
                        logger.error("Error occurred...", e);
                }
            }
        }

        /**
         * Runs once, logging any exception with the given message and a newline.
         */
        private void runWithMessage(Action action, String message) {
            try {
                action.run();
            } catch (Exception e) {
                logger.error(message + "\n", e);
            }
        }

        /**
         * Reads the voltage from the battery device at call time and publishes it.
         */
        private void publishBatteryVoltage() {
            final BatteryVoltageEvent event = new BatteryVoltageEvent(getBatteryDevice().getVoltage());
            eventForwarder.dispatch(event);
        }

        /**
         * Expects msg.obj to hold a Boolean. It is logged, then published as a
         * SensorsDetectedMessage.
         */
        private void handleSensorDetect(Message msg) {
            boolean detected = (Boolean) msg.obj;
            logger.debug("Detected sensors? " + detected);
            eventForwarder.dispatch(new SensorsDetectedMessage(detected));
        }

        /**
         * Reads the CHARGE_VOLTAGE_MV value of the CURRENT profile and publishes it.
         */
        private void publishChargeVoltage() {
            BatteryChargeVoltageEvent event = new BatteryChargeVoltageEvent(
                    getBatteryDevice().getChargeProfileValue(BatteryProfileType.CURRENT, ChargeProfileParam.CHARGE_VOLTAGE_MV)
            );
            eventForwarder.dispatch(event);
        }

        /**
         * Writes msg.arg1 as the CURRENT profile's CHARGE_VOLTAGE_MV value.
         */
        private void setChargeVoltage(Message msg) {
            getBatteryDevice().setChargeProfileValue(BatteryProfileType.CURRENT, ChargeProfileParam.CHARGE_VOLTAGE_MV, msg.arg1);
        }

        /**
         * Availability needs both the BATTERY_PROFILE_SELECTION option and a hardware revision of
         * exactly 4. Because && short-circuits, the revision is only read when the option is
         * present. For example, with the option present and revision 3, it publishes false.
         */
        private void publishBatteryProfileAvailability() {
            BatteryProfileAvailabilityEvent event = new BatteryProfileAvailabilityEvent(
                    getBatteryDevice().hasOption(DeviceOption.BATTERY_PROFILE_SELECTION) &&
                            getBatteryDevice().getHardwareRevision() == 4
            );
            eventForwarder.dispatch(event);
        }

        /**
         * Writes msg.arg1 as the BATTERY_PROFILE state parameter.
         */
        private void setBatteryProfile(Message msg) {
            getBatteryDevice().setStateParam(BatteryStateParam.BATTERY_PROFILE, msg.arg1);
        }

        /**
         * Dispatches one client message by its code.
         */
        @Override
        public void handleMessage(Message msg) {
            final EventType event = EventType.fromCode(msg.what);
            // Removes any queued messages with the same code, so a burst collapses to this one.
            // For example, three queued LIGHTS_1_ON messages cause only one round of output
            // commands.
            if (hasMessages(msg.what)) {
                removeMessages(msg.what);
            }
            switch (event) {
                // Each light group is an integer array resource of output indices. Each output is
                // commanded separately, and a failure on one is logged without stopping the rest.
                case LIGHTS_1_ON: {
                    for (int output : getResources().getIntArray(R.array.light_btn_1_outputs)) {
                        try {
                            getOutputDevice().reportOutputState(output, OutputDevice.OutputState.ON, -1);
                        } catch (Exception e) {
                            logger.error("Failed to turn on the lights", e);
                        }
                    }
                    break;
                }
                case LIGHTS_1_OFF: {
                    for (int output : getResources().getIntArray(R.array.light_btn_1_outputs)) {
                        try {
                            getOutputDevice().reportOutputState(output, OutputDevice.OutputState.OFF, -1);
                        } catch (Exception e) {
                            logger.error("Failed to turn off the lights", e);
                        }
                    }
                    break;
                }
                case LIGHTS_2_ON: {
                    for (int output : getResources().getIntArray(R.array.light_btn_2_outputs)) {
                        try {
                            getOutputDevice().reportOutputState(output, OutputDevice.OutputState.ON, -1);
                        } catch (Exception e) {
                            logger.error("Failed to turn on the lights", e);
                        }
                    }
                    break;
                }
                case LIGHTS_2_OFF: {
                    for (int output : getResources().getIntArray(R.array.light_btn_2_outputs)) {
                        try {
                            getOutputDevice().reportOutputState(output, OutputDevice.OutputState.OFF, -1);
                        } catch (Exception e) {
                            logger.error("Failed to turn off the lights", e);
                        }
                    }
                    break;
                }
                case LIGHTS_3_ON: {
                    for (int output : getResources().getIntArray(R.array.light_btn_3_outputs)) {
                        try {
                            getOutputDevice().reportOutputState(output, OutputDevice.OutputState.ON, -1);
                        } catch (Exception e) {
                            logger.error("Failed to turn on the lights", e);
                        }
                    }
                    break;
                }
                case LIGHTS_3_OFF: {
                    for (int output : getResources().getIntArray(R.array.light_btn_3_outputs)) {
                        try {
                            getOutputDevice().reportOutputState(output, OutputDevice.OutputState.OFF, -1);
                        } catch (Exception e) {
                            logger.error("Failed to turn off the lights", e);
                        }
                    }
                    break;
                }
                // The pump and heater each use a single output index from an integer resource. The
                // break in both the try and the catch keeps control from falling into the next
                // case.
                case WATER_PUMP_ONE_ON: {
                    try {
                        getOutputDevice().reportOutputState(getResources().getInteger(R.integer.water_pump_output), OutputDevice.OutputState.ON, -1);
                        break;
                    } catch (Exception e) {
                        logger.error("Failed to turn on the water pump", e);
                        break;
                    }
                }
                case WATER_PUMP_ONE_OFF: {
                    try {
                        getOutputDevice().reportOutputState(getResources().getInteger(R.integer.water_pump_output), OutputDevice.OutputState.OFF, -1);
                        break;
                    } catch (Exception e) {
                        logger.error("Failed to turn off the water pump", e);
                        break;
                    }
                }
                case WATER_HEATER_ON: {
                    try {
                        getOutputDevice().reportOutputState(getResources().getInteger(R.integer.water_heater_output), OutputDevice.OutputState.ON, -1);
                        break;
                    } catch (Exception e) {
                        logger.error("Failed to turn on the water heater", e);
                        break;
                    }
                }
                case WATER_HEATER_OFF: {
                    try {
                        getOutputDevice().reportOutputState(getResources().getInteger(R.integer.water_heater_output), OutputDevice.OutputState.OFF, -1);
                        break;
                    } catch (Exception e) {
                        logger.error("Failed to turn off the water heater", e);
                        break;
                    }
                }
                // The queries read each output's state and discard the result here. A failure on
                // one output does not stop the others.
                case LIGHTS_1_QUERY: {
                    for (int output : getResources().getIntArray(R.array.light_btn_1_outputs)) {
                        try {
                            getOutputDevice().getOutputState(output);
                        } catch (IllegalStateException ex) {
                            logger.info("Error querying output " + output, ex);
                        }
                    }
                    break;
                }
                case LIGHTS_2_QUERY: {
                    for (int output : getResources().getIntArray(R.array.light_btn_2_outputs)) {
                        try {
                            getOutputDevice().getOutputState(output);
                        } catch (IllegalStateException ex) {
                            logger.info("Error querying output " + output, ex);
                        }
                    }
                    break;
                }
                case LIGHTS_3_QUERY: {
                    for (int output : getResources().getIntArray(R.array.light_btn_3_outputs)) {
                        try {
                            getOutputDevice().getOutputState(output);
                        } catch (IllegalStateException ex) {
                            logger.info("Error querying output " + output, ex);
                        }
                    }
                    break;
                }
                // Awning and slider moves call setSourceEnabled with an index and a duration from
                // resources. Only IllegalStateException is caught.
                case AWNING_EXTEND_ON: {
                    try {
                        getControlDevice().setSourceEnabled(
                                getResources().getInteger(R.integer.awning_out_index),
                                getResources().getInteger(R.integer.awning_out_activ_duration));
                    } catch (IllegalStateException ex) {
                        logger.info("Error extending awning", ex);
                    }
                    break;
                }
                case AWNING_RETRACT_ON: {
                    try {
                        getControlDevice().setSourceEnabled(
                                getResources().getInteger(R.integer.awning_in_index),
                                getResources().getInteger(R.integer.awning_in_activ_duration));
                    } catch (IllegalStateException ex) {
                        logger.info("Error retracting awning", ex);
                    }
                    break;
                }
                case SLIDER_EXTEND_ON: {
                    try {
                        getControlDevice().setSourceEnabled(
                                getResources().getInteger(R.integer.slider_out_index),
                                getResources().getInteger(R.integer.slider_out_activ_duration));
                    } catch (IllegalStateException ex) {
                        logger.info("Error extending slideout", ex);
                    }
                    break;
                }
                case SLIDER_RETRACT_ON: {
                    try {
                        getControlDevice().setSourceEnabled(
                                getResources().getInteger(R.integer.slider_in_index),
                                getResources().getInteger(R.integer.slider_in_activ_duration));
                    } catch (IllegalStateException ex) {
                        logger.info("Error retracting slideout", ex);
                    }
                    break;
                }
                // Loads on means setIsolated(false), and loads off means setIsolated(true).
                case BATTERY_LOADS_ON: {
                    try {
                        getBatteryDevice().setIsolated(false);
                    } catch (IllegalStateException ex) {
                        logger.info("Error disabling battery isolation", ex);
                    }
                    break;
                }
                case BATTERY_LOADS_OFF: {
                    try {
                        getBatteryDevice().setIsolated(true);
                    } catch (IllegalStateException ex) {
                        logger.info("Error isolating battery", ex);
                    }
                    break;
                }
                // Manual scan control from clients. The scan results arrive through onDeviceFound.
                case START_SCAN_DEVICES: {
                    startScan();
                    break;
                }
                case STOP_SCAN_DEVICES: {
                    stopScan();
                    break;
                }
                // Reads the MAC from the bundle key "MAC" and gives the factory test a 20000 ms
                // timeout.
                case FACTORY_TEST: {
                    final String MAC = msg.getData().getString("MAC");
                    startFactoryTest(MAC, 20000);
                    break;
                }
                // Marks the device CONNECTING in ConnectionManager before stopping the scan and
                // connecting. A missing "device" parcelable is ignored.
                case CONNECT: {
                    // The class loader is set so the bundle can unmarshal the DeviceIdentity
                    // parcelable.
                    msg.getData().setClassLoader(Thread.currentThread().getContextClassLoader());
                    DeviceIdentity device = msg.getData().getParcelable("device");
                    if (device != null) {
                        ConnectionManager.getInstance().updateConnection(device, ConnectionState.CONNECTING);
                        stopScan();
                        connectDevice(device);
                    }
                    break;
                }
                // When the link is not live, it stops scanning and posts setSensorEnabled(false).
                case DISCONNECT: {
                    if (!(connectionState == ConnectionState.AUTHENTICATED
                            || connectionState == ConnectionState.CONNECTED
                            || connectionState == ConnectionState.AUTHENTICATING
                            || connectionState == ConnectionState.REAUTHENTICATING)) {
                        stopScan();
                        scheduleReconnect(false);
                    } else {
                        // When the link is live, it sets the skip flag and posts
                        // setSensorEnabled(true). The next changed state is then consumed without
                        // reaching ConnectionManager.
                        scheduleReconnect(true);
                    }
                    break;
                }
                // Republishes the connection's current status to ConnectionManager.
                case UPDATE_DEVICE_MANAGER_STATUS: {
                    updateDeviceManagerStatus();
                    break;
                }
                // Starts a fetch only while the connection's status is AUTHENTICATED. Otherwise
                // the request is dropped.
                case REQUEST_OVERALL_STATE: {
                    logger.debug("REQUEST_OVERALL_STATE");
                    DeviceStatus deviceInfo = sensorConnection.getDeviceInfo();
                    if (deviceInfo != null && deviceInfo.getState() == ConnectionState.AUTHENTICATED) {
                        startOverallStateFetch();
                    }
                    break;
                }
                // Only one list thread runs at a time. Requests made while one is alive are
                // ignored.
                case REQUEST_DEVICE_INFO: {
                    logger.debug("request device info");
                    if (deviceListThread == null || !deviceListThread.isAlive()) {
                        deviceListThread = new DeviceListThread();
                        deviceListThread.start();
                    }
                    break;
                }
                case REQUEST_HARDWARE_REVISION_VERSION: {
                    logger.debug("request device details");
                    if (deviceDetailsThread == null || !deviceDetailsThread.isAlive()) {
                        // When the bundle has no "deviceName", the J35 type name is used.
                        deviceDetailsThread = new DeviceDetailsThread(msg.getData().getString("deviceName", Device.DeviceType.DEV_TYPE_J35.getTypeName()));
                        deviceDetailsThread.start();
                    }
                    break;
                }
                // Availability is retried up to three times through runWithRetry.
                case REQUEST_BATTERY_PROFILE_AVAILABILITY: {
                    logger.debug("request battery profile availability");
                    runWithRetry(() -> publishBatteryProfileAvailability());
                    break;
                }
                // Interrupts only the list thread. A running details thread is not affected.
                case CANCEL_DEVICE_INFO_REQUEST: {
                    logger.debug("cancel device info request");
                    if (deviceListThread != null && deviceListThread.isAlive()) {
                        deviceListThread.interrupt();
                    }
                    break;
                }
                // msg.arg1 is passed as the battery capacity.
                case SET_BATTERY_CAPACITY: {
                    try {
                        getBatteryDevice().setBatteryCapacity(msg.arg1);
                    } catch (IllegalStateException e) {
                        logger.error("Battery capacity is not set\n", e);
                    }
                    break;
                }
                // Each setter below runs once through runWithMessage, with the reason text logged
                // on failure.
                case SET_BATTERY_PROFILE: {
                    runWithMessage(() -> setBatteryProfile(msg), "Battery parameter is not set");
                    break;
                }
                // Both voltage requests are read with up to three attempts.
                case REQUEST_BATTERY_CHARGE_VOLTAGE: {
                    runWithRetry(() -> publishChargeVoltage());
                    break;
                }
                case REQUEST_BATTERY_VOLTAGE: {
                    runWithRetry(() -> publishBatteryVoltage());
                    break;
                }
                case SET_BATTERY_CHARGE_VOLTAGE: {
                    runWithMessage(() -> setChargeVoltage(msg), "Battery charge voltage is not set");
                    break;
                }
                case RESET_EXTERNAL_SHUNT: {
                    runWithMessage(() -> refreshBatteryDevice(), "External shunt is not reset");
                    break;
                }
                case DETECT_SENSOR: {
                    runWithMessage(() -> handleSensorDetect(msg), "Can't tell if we have sensors!");
                    break;
                }
                case DETECT_COMMON_APP_SETTINGS: {
                    runWithMessage(() -> handleBooleanMessage(msg), "Can't tell if we have access to the common app settings");
                    break;
                }
            }
        }
    }

    /**
     * RepeatingTask runs this with the 20000 it is given.
     */
    private final RepeatingTask.RepeatAction watchdogAction = () -> onWatchdogExpired();

    /**
     * Does nothing if the battery device can be found. Otherwise it reports to Crashlytics,
     * removes ControllableDevice entries from the factory, and replaces the discovery thread with
     * a fresh one, which registers its own factory listener.
     */
    private void onWatchdogExpired() {
        try {
            getBatteryDevice();
        } catch (IllegalStateException e) {
            logger.error("We didn't find the battery management device before watchdog expired!");
            FirebaseCrashlytics.getInstance().log("We didn't find the battery management device before watchdog expired!");
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("We didn't find the battery management device before watchdog expired!", e));
            // Removes every ControllableDevice from the factory so the new discovery thread starts
            // without them.
            DeviceFactory.getInstance().removeDevicesOfType(ControllableDevice.class);
            discoveryThread.cancel();
            discoveryThread = new DeviceDiscoveryThread();
            discoveryThread.start();
        }
    }

    /**
     * Listens only for adapter state changes. onDestroy unregisters the receiver.
     */
    private void registerStateReceiver() {
        final IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, stateFilter);
    }

    private void unregisterStateReceiver() {
        unregisterReceiver(stateReceiver);
    }

    /**
     * Returns false when there is no adapter as well as when it is disabled.
     */
    private boolean isBluetoothEnabled() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        return (adapter != null && adapter.isEnabled());
    }

    /**
     * Builds the identity from the status's name and address. It does nothing when the connection
     * has no status.
     */
    private void updateDeviceManagerStatus() {
        DeviceStatus info = sensorConnection.getDeviceInfo();
        if (info != null) {
            ConnectionManager.getInstance().updateConnection(new DeviceIdentity(info.getName(), info.getAddress()), info.getState());
        }
    }

    /**
     * The device getters cache the first device in DeviceFactory's list. They throw
     * IllegalStateException while the list is empty, and callers throughout treat that exception
     * as meaning the device is not known yet.
     */
    private OutputDevice getOutputDevice() {
        if (outputDevice == null) {
            final List<OutputDevice> devices = DeviceFactory.getInstance().getOutputDevices();
            if (devices.size() < 1)
                throw new IllegalStateException("No outputsManagementDevice found");
            else
                outputDevice = devices.get(0);
        }
        return outputDevice;
    }

    /**
     * Used by discovery, the list threads and the awning and slider commands. Once cached, the
     * same device is returned without consulting the factory.
     */
    private SourceDevice getControlDevice() {
        if (controlDevice == null) {
            final List<SourceDevice> devices = DeviceFactory.getInstance().getControlDevices();
            if (devices.size() < 1)
                throw new IllegalStateException("No controlDevice found");
            else
                controlDevice = devices.get(0);
        }
        return controlDevice;
    }

    /**
     * The watchdog relies on this throwing to detect a missing battery device after 20000.
     */
    private ControllableDevice getBatteryDevice() {
        if (batteryDevice == null) {
            final List<ControllableDevice> devices = DeviceFactory.getInstance().getBatteryDevices();
            if (devices.size() < 1)
                throw new IllegalStateException("No batteryManagementDevice found");
            else
                batteryDevice = devices.get(0);
        }
        return batteryDevice;
    }

    /**
     * The details and list threads are each tracked as a single instance and restarted only when
     * not alive.
     */
    private DeviceDetailsThread deviceDetailsThread;
    private DeviceListThread deviceListThread;
    /**
     * Increments to number the discovery threads' names.
     */
    private int threadCount;
    /**
     * Guards the two fields below, which the list and details threads share.
     */
    private final Object canTimeoutLock = new Object();
    /**
     * Counts how many threads currently have the timeout lowered.
     */
    private int canTimeoutUsers;
    /**
     * The timeout in force before the first concurrent lowering. It is restored when the count
     * returns to 0.
     */
    private long savedCanTimeout;

    /**
     * Lowers the CAN timeout to 200 ms. Only the first of the threads lowering it at the same
     * time saves the previous value.
     */
    private void lowerCanTimeout() {
        synchronized (canTimeoutLock) {
            // Example: thread A lowers the timeout, saving T, and thread B lowers it, leaving the
            // saved T. The timeout stays at 200 until both restore; the last restore sets T back.
            if (canTimeoutUsers++ == 0)
                savedCanTimeout = canHandler.getTimeout();
            canHandler.setTimeout(200);
        }
    }

    /**
     * Each call must pair with one lowerCanTimeout. Only the call that brings the count back to 0
     * restores the saved value.
     */
    private void restoreCanTimeout() {
        synchronized (canTimeoutLock) {
            if (--canTimeoutUsers == 0)
                canHandler.setTimeout(savedCanTimeout);
        }
    }

    /**
     * Stops the previous task by flag only, without waiting, so two tasks may run briefly at once.
     * Each task gets a new thread. It is called by discovery on every created device and by
     * REQUEST_OVERALL_STATE.
     */
    private void startOverallStateFetch() {
        if (startupTask != null)
            startupTask.stop();
        startupTask = new StartupTask();
        new Thread(startupTask).start();
    }

    /**
     * Interrupts the watchdog thread, if one is held, and drops the reference.
     */
    private void stopWatchdog() {
        if (watchdogThread != null)
            watchdogThread.interrupt();
        watchdogThread = null;
    }

    /**
     * Cancels through the thread's flag and interrupt, then drops the reference, so AUTHENTICATED
     * creates a new thread.
     */
    private void stopDiscovery() {
        if (discoveryThread != null)
            discoveryThread.cancel();
        discoveryThread = null;
    }

    /**
     * Waits until the battery, output and control devices are all cached. It then publishes a full
     * snapshot of their readings, ending with OVERALL_STATE_FETCHED.
     */
    private class StartupTask implements Runnable {
        /**
         * Logs under StartupTask's own logger rather than the service's.
         */
        private final Logger taskLogger = LoggerFactory.getLogger(StartupTask.class);
        /**
         * Volatile because stop is called from other threads while run and fetchAll check it.
         */
        private volatile boolean stopped = false;

        /**
         * Synchronized on this task only, so it does not serialize separate tasks. Any exception
         * escapes to run, which retries from the start. Events already published before a failure
         * are published again by the retry.
         */
        private synchronized void fetchAll() {
            // Battery status is published only while channel 4 reports on and the task has not
            // been stopped.
            if (batteryDevice.isChannel4On() && !stopped)
                publishDeviceStatus();
            // External sources are published only when the battery device is a
            // BatterySourceDevice. Otherwise an error is logged and the task continues.
            if (!(batteryDevice instanceof BatterySourceDevice)) {
                taskLogger.error("No external sources device!");
            } else {
                publishExternalSources();
            }
            publishOutputs();
            if (!(controlDevice instanceof TankDevice)) {
                taskLogger.error("No tank sensors sources device!");
            } else {
                publishTanks();
            }
            if (!(controlDevice instanceof TempDevice)) {
                taskLogger.error("No temp sensors sources device!");
            } else {
                publishTemperatures();
            }
            // ReadyEvent goes out before the profile and device-name steps, so listeners see it
            // even if those later steps fail.
            eventForwarder.dispatch(new ReadyEvent(true));
            if (batteryDevice.hasOption(DeviceOption.BATTERY_PROFILE_SELECTION)) {
                publishBatteryProfile();
            }
            // The return value is ignored here. A missing J35 device simply publishes nothing.
            fetchDeviceNames();
            taskLogger.trace("Done");
            // Sent only when every step above completed without throwing.
            eventForwarder.dispatch(new Event(EventType.OVERALL_STATE_FETCHED));
        }

        /**
         * Publishes the battery's BATTERY_PROFILE state parameter.
         */
        private void publishBatteryProfile() {
            BatteryProfileEvent event = new BatteryProfileEvent(batteryDevice.getStateParam(BatteryStateParam.BATTERY_PROFILE));
            eventForwarder.dispatch(event);
        }

        /**
         * Sensors are numbered from 1 to the count inclusive. A count of 0 publishes nothing.
         */
        private void publishTemperatures() {
            int cnt = ((TempDevice) controlDevice).getTempCount();
            for (int i = 1; i <= cnt; i++) {
                TemperatureEvent event = new TemperatureEvent(i, ((TempDevice) controlDevice).getTemperature(i));
                eventForwarder.dispatch(event);
            }
        }

        /**
         * The tank count is read again on every iteration. Tanks are numbered from 1.
         */
        private void publishTanks() {
            for (int i = 1; i <= ((TankDevice) controlDevice).getTankCount(); i++) {
                TankMessage event = new TankMessage(i, ((TankDevice) controlDevice).getTankLevel(i));
                eventForwarder.dispatch(event);
            }
        }

        /**
         * Outputs are numbered from 1. The loop checks the stop flag before each output, and each
         * output publishes a state message and a current message, with state and current read
         * again for each.
         */
        private void publishOutputs() {
            for (int i = 1; i <= outputDevice.getOutputCount() && !stopped; i++) {
                OutputStateMessage event = new OutputStateMessage(i, outputDevice.getOutputState(i), outputDevice.getOutputCurrent(i));
                eventForwarder.dispatch(event);
                // The current message carries the same state and current pair, read separately
                // from the device.
                OutputCurrentMessage cevent = new OutputCurrentMessage(i, outputDevice.getOutputState(i), outputDevice.getOutputCurrent(i));
                eventForwarder.dispatch(cevent);
            }
        }

        /**
         * Publishes the aux and solar currents, the five source flags and the state of channels 1
         * to 4. The shunt reading and status are added only when the EXTERNAL_SHUNT option is
         * present.
         */
        private void publishExternalSources() {
            final BatterySourceDevice device = (BatterySourceDevice) batteryDevice;
            AuxCurrentEvent event = new AuxCurrentEvent(device.getSourceCurrent(BatterySourceDevice.SourceType.AUX));
            eventForwarder.dispatch(event);
            SolarCurrentMessage event2 = new SolarCurrentMessage(device.getSourceCurrent(BatterySourceDevice.SourceType.SOLAR));
            eventForwarder.dispatch(event2);
            SourcesChangedMessage event3 = new SourcesChangedMessage(
                    device.isSourceConnected(BatterySourceDevice.SourceType.AC),
                    device.isSourceConnected(BatterySourceDevice.SourceType.AUX),
                    device.isSourceCharging(BatterySourceDevice.SourceType.AUX),
                    device.isSourceConnected(BatterySourceDevice.SourceType.SOLAR),
                    device.isSourceCharging(BatterySourceDevice.SourceType.SOLAR)
            );
            eventForwarder.dispatch(event3);
            // Uses channels 1 to 4, unlike the isolation callback, which takes event channels 1,
            // 3, 5 and 7.
            ChannelStateEvent event4 = new ChannelStateEvent(
                    batteryDevice.isChannel1On(),
                    batteryDevice.isChannel2On(),
                    batteryDevice.isChannel3On(),
                    batteryDevice.isChannel4On()
            );
            eventForwarder.dispatch(event4);
            if (batteryDevice.hasOption(DeviceOption.EXTERNAL_SHUNT)) {
                ShuntStateMessage event5 = new ShuntStateMessage(
                        batteryDevice.getShuntReading(),
                        batteryDevice.getShuntStatus()
                );
                eventForwarder.dispatch(event5);
            }
        }

        /**
         * Publishes health, rated capacity, current, state of charge, time to discharge, voltage
         * and channels 1 to 4, in that order.
         */
        private void publishDeviceStatus() {
            eventForwarder.dispatch(new BatteryHealthEvent(batteryDevice.getHealth()));
            eventForwarder.dispatch(new BatteryCapacityMessage(batteryDevice.getRatedCapacity()));
            eventForwarder.dispatch(new BatteryCurrentEvent(batteryDevice.getCurrent()));
            eventForwarder.dispatch(new BatterySocEvent(batteryDevice.getStateOfCharge()));
            eventForwarder.dispatch(new TimeToDischargeEvent(batteryDevice.getTimeToDischarge()));
            eventForwarder.dispatch(new BatteryVoltageEvent(batteryDevice.getVoltage()));
            eventForwarder.dispatch(new ChannelStateEvent(batteryDevice.isChannel1On(), batteryDevice.isChannel2On(), batteryDevice.isChannel3On(), batteryDevice.isChannel4On()));
        }

        /**
         * The wait methods loop until their cached field is filled, polling the getter every 500
         * ms. An interrupt is logged and polling continues.
         */
        private void waitForControlDevice() {
            while (controlDevice == null) {
                try {
                    getControlDevice();
                } catch (IllegalStateException ex) {
                    taskLogger.trace("No control device yet", ex);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex2) {
                        taskLogger.trace("Error sleeping cd", ex2);
                    }
                }
            }
        }
        /**
         * Blocks the task's thread until DeviceFactory lists an output device.
         */
        private void waitForOutputDevice() {
            while (outputDevice == null) {
                try {
                    getOutputDevice();
                } catch (IllegalStateException ex) {
                    taskLogger.trace("No output management device yet", ex);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex2) {
                        taskLogger.trace("Error sleeping om", ex2);
                    }
                }
            }
        }
        /**
         * Checked first by run, because fetchAll reads the battery device before the others.
         */
        private void waitForBatteryDevice() {
            while (batteryDevice == null) {
                try {
                    getBatteryDevice();
                } catch (IllegalStateException ex) {
                    taskLogger.trace("No battery management device yet", ex);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex2) {
                        taskLogger.trace("Error sleeping bm", ex2);
                    }
                }
            }
        }

        // Returns true only when no J35 device was found.
        private boolean fetchDeviceNames() {
            // Same search as DeviceDetailsThread for the J35 type name, but with three reads and
            // without lowering the CAN timeout.
            DeviceFactory deviceFactory = DeviceFactory.getInstance();
            taskLogger.debug("about to request the device names");
            String deviceName = Device.DeviceType.DEV_TYPE_J35.getTypeName();
            // A fresh (true, 4000) list is requested on every fetch.
            List<Device> deviceList = deviceFactory.getDevicesByAdapter(canHandler, true,4000);
            Map<TimedDevice, Long> deviceData = mergeDevices(null, deviceList, 200);
            TimedDevice theDevice = null;
            // Takes the first match in HashMap order when several type names contain the J35 name.
            Iterator<TimedDevice> iterator = deviceData.keySet().iterator();
            while (iterator.hasNext()) {
                TimedDevice nextDevice = iterator.next();
                String deviceTypeName = nextDevice.getDeviceTypeName();
                taskLogger.debug("Device type name was " + deviceTypeName);
                if (deviceTypeName.contains(deviceName)) {
                    taskLogger.debug("We found a " + deviceName);
                    theDevice = nextDevice;
                    break;
                }
            }
            if (theDevice != null) {
                TimedDevice deviceToCheck = theDevice;
                int count = 0;
                while (true) {
                    // Reads up to three times, 100 ms apart, with interrupts during the sleep
                    // ignored.
                    if (count >= 3) {
                        break;
                    }

                    try {
                        int hardwareRevision = deviceToCheck.getHardwareRevision();
                        taskLogger.debug("The hardware revision for the " + deviceName + " is " + hardwareRevision);
                        eventForwarder.dispatch(new ErrorMessage(hardwareRevision, deviceName));
                        break;
                    } catch (IllegalStateException ex) {
                        taskLogger.debug(ex.getMessage(), ex);
                        count++;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex2) {}
                        // The third failure publishes a ConnectionException as ErrorMessage. The
                        // loop then exits at the count check.
                        if (count == 3) {
                            ErrorMessage event = new ErrorMessage(deviceName, new ConnectionException("Couldn't get hardware revision number from " + deviceName, ex));
                            eventForwarder.dispatch(event);
                        }
                    }
                }
            } else {
                return true;
            }
            return false;
        }

        /**
         * Only sets the flag. run sees it between steps, and fetchAll sees it at the status check
         * and the output loop.
         */
        public void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            // Allows up to three attempts, and every exception counts toward them. Each one is
            // logged before the loop tries again. stop() takes
            // effect only at the checks between steps. The wait methods do not check the flag:
            // each keeps polling every 500 ms until its device appears.
            int count = 0;
            while (count < 3) {
                if (stopped) {
                    return;
                }
                waitForBatteryDevice();
                if (stopped)
                    return;
                waitForOutputDevice();
                if (stopped)
                    return;
                waitForControlDevice();
                if (stopped)
                    return;
                // Non-IllegalStateException failures keep this generic text, while
                // IllegalStateException failures are labelled as a timeout retry.
                String message = "Caught unknown exception";
                Exception ex;
                // Returns straight after a complete fetch. After three failed fetches the loop
                // ends silently, with no OVERALL_STATE_FETCHED sent.
                try {
                    fetchAll();
                    return;
                } catch (IllegalStateException ex2) {
                    ex = ex2;
                    ++count;
                    message = "Caught timeout exception , retrying(" + count + ")";
                } catch (Exception ex3) {
                    ex = ex3;
                    ++count;
                }
                // Logged through android.util.Log with the service's tag, not through taskLogger.
                Log.d("ControlHubService", message, ex);
            }
        }
    }
}
