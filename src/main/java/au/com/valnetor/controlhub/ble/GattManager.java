package au.com.valnetor.controlhub.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import au.com.valnetor.controlhub.SystemExecutor;
import au.com.valnetor.controlhub.auth.Authenticator;
import au.com.valnetor.controlhub.auth.ChallengeAuthenticator;
import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.controlhub.device.DeviceStatus;
import au.com.valnetor.local.protocol.QueueScheduler;
import au.com.valnetor.local.protocol.gatt.GattRequest;
import au.com.valnetor.local.protocol.gatt.Packet;
import au.com.valnetor.local.protocol.gatt.SensorConnection;
import au.com.valnetor.local.protocol.gatt.Target;
import au.com.valnetor.local.protocol.service.ServiceClient;
import au.com.valnetor.local.protocol.service.ServiceType;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges the authenticator, the request queue and the sensor connection. Reads and writes go
 * through operationQueue one at a time, and every completion, failure to start or timeout calls
 * playNext so the next request runs.
 */
public class GattManager
        implements
        Authenticator.AuthListener,
        QueueScheduler.QueueListener<GattRequest>,
        SensorConnection {

    /**
     * Alternate response UUID, accepted next to the fixed command UUID during discovery.
     */
    private static final String RESPONSE_UUID = "ffffff53-4554-4543-2043-414e20424c45";
    /**
     * Alternate handshake UUID, accepted next to the fixed auth UUID during discovery.
     */
    private static final String HANDSHAKE_UUID = "ffffffff-ffff-5345-5445-432041555448";
    /**
     * Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it
     * turns notifications on.
     */
    private static final UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final ServiceClient settings;
    private final Logger logger = LoggerFactory.getLogger(GattManager.class);
    private String responseUuid;
    private String handshakeUuid;
    private Context context;
    private BluetoothAdapter adapter;
    private Authenticator listener;
    private ConnectionState connectionState;
    private Handler handler;
    private BluetoothGattCharacteristic commandCharacteristic;
    private BluetoothGattCharacteristic authCharacteristic;
    private BluetoothGattCharacteristic sensorCharacteristic;
    private BluetoothGattCharacteristic settingsCharacteristic;
    private DeviceStatus connectionInfo;
    private NotificationListener dataListener;
    private List<Pair<ResultCallback, Mode>> statusListeners;
    private Mode mode;
    private ErrorListener errorListener;

    private boolean gattOpen = false;

    private BluetoothGatt gatt;

    private QueueScheduler<GattRequest> operationQueue = new QueueScheduler<>(this);

    /**
     * Throws NullPointerException when no BluetoothManager is available. ServiceClient is built on
     * the application context.
     */
    public GattManager(Context context, Authenticator listener, Handler handler,
                Intent serviceIntent, ErrorListener errorListener) {
        this.context = context;
        this.responseUuid = RESPONSE_UUID;
        this.handshakeUuid = HANDSHAKE_UUID;
        BluetoothManager bluetoothManager = (BluetoothManager)
                context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager == null) {
            throw new NullPointerException("Failed to get BluetoothManager");
        }

        this.adapter = bluetoothManager.getAdapter();
        this.listener = listener;
        this.connectionState = ConnectionState.DISCONNECTED;
        this.handler = handler;

        statusListeners = new ArrayList<>();
        mode = Mode.NORMAL_MODE;

        Application application = (Application) this
                .context.getApplicationContext();

        settings = new ServiceClient(application, serviceIntent);

        this.errorListener = errorListener;
    }

    /**
     * Returns false without writing when gatt, characteristic or payload is null. True only means
     * the write was started; the result arrives in onCharacteristicWrite. This does not touch the
     * queue.
     */
    private Boolean tryWrite(BluetoothGattCharacteristic characteristic, byte[] payload) {
        boolean writeSuccess = false;

        if (gatt == null) {
            logger.debug("Error writing: the bluetooth GATT was null!");
            return writeSuccess;
        }

        if (characteristic == null) {
            logger.debug("Error writing: the characterstic was null!");
            return writeSuccess;
        }

        if (payload != null) {
            logger.debug("Writing value " + Arrays.toString(payload)
                    + " to characteristic " + characteristic.getUuid());

            characteristic.setValue(payload);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            writeSuccess = gatt.writeCharacteristic(characteristic);
        } else {
            logger.debug("Error writing: the payload was null!");
        }

        return writeSuccess;
    }

    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt == null) {
            logger.debug("Error reading: The bluetooth GATT was null!");
            return;
        }

        if (characteristic == null) {
            logger.debug("Error reading: the characteristic was null!");
            return;
        }

        UUID uuid = characteristic.getUuid();
        logger.debug("Reading from characteristic " + uuid);

        Boolean readSuccess = gatt.readCharacteristic(characteristic);
        if (!readSuccess) {
            logger.debug("Could not initiate read to characteristic "
                    + uuid + ". Discarding.");
            // A read that failed to start gets no callback, so the queue is advanced here.
            operationQueue.playNext();

            String address = uuid.toString();
            // Failures on the response characteristic are only logged, not reported.
            if (!address.equalsIgnoreCase(responseUuid)) {
                errorListener.onError(
                        new IllegalStateException("Failed to initiate read for characteristic: " + address)
                );
            }
        }
    }

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // Characteristics still waiting for their CCCD write; only one descriptor write is in
        // flight at a time.
        ArrayList<BluetoothGattCharacteristic> pendingDescriptors = new ArrayList<>();

        // Only characteristics with the NOTIFY property and a CCCD get a descriptor write.
        // Otherwise no onDescriptorWrite follows, so the chain in pendingDescriptors does not move
        // on to the next entry.
        private void enableNotifications(BluetoothGattCharacteristic characteristic) {
            int properties = characteristic.getProperties();

            if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                // Enable notifications
                BluetoothGattDescriptor cccDescriptor = characteristic.getDescriptor(CCC_DESCRIPTOR_UUID);
                if (cccDescriptor != null) {

                    // This routes notifications to this callback locally; the CCCD write below is
                    // what asks the remote device to send them.
                    gatt.setCharacteristicNotification(characteristic, true);

                    cccDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                    boolean writeResult = gatt.writeDescriptor(cccDescriptor);

                    logger.debug("Write of CCCD for Characteristic<" + characteristic.getUuid() + "> " +
                            (writeResult ? "initiated successfully" : "not initiated successfully"));
                } else {
                    logger.debug("Characteristic<" + characteristic.getUuid() + "> does not have a CCCD");
                }
            }
        }

        private void dispatchPayload(byte[] payload) {
            dataListener.onChanged(payload);
        }

        // Returns true only when the command service holds both an auth and a command
        // characteristic. Sensor and settings characteristics are optional and switch their
        // features on or off. A null service list returns false before any feature is toggled.
        private boolean discoverCharacteristics(List<BluetoothGattService> gattServices) {
            boolean foundCommandHandshake = false;
            boolean foundAuthentication = false;
            if (gattServices == null) {
                logger.error("GATT Services are null");
                return foundAuthentication;
            }

            for (BluetoothGattService gattService : gattServices) {
                String serviceUuidString = gattService.getUuid().toString();
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                // Looks for command request and auth characteristics
                if (serviceUuidString.equals("53455445-4320-434e-3130-310000000000")) {
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        String uuidString = gattCharacteristic.getUuid().toString();
                        if (uuidString.equals("53455445-4320-434e-3130-312041555448") ||
                                uuidString.equals(HANDSHAKE_UUID)) {
                            foundAuthentication = true;
                            authCharacteristic = gattCharacteristic;
                            handshakeUuid = uuidString;
                        } else if (uuidString.equals("53455445-4320-434e-3130-312043414e00") ||
                                uuidString.equals(RESPONSE_UUID)) {
                            foundCommandHandshake = true;
                            commandCharacteristic = gattCharacteristic;
                            responseUuid = uuidString;
                        }
                    }
                }

                // Looks for sensors characteristic
                else if (serviceUuidString.
                        equalsIgnoreCase("5e132000-73a9-4a6a-ae5f-c7bff0bd075e")) {
                    // getCharacteristic gives null when the characteristic is absent, which
                    // disables the feature below.
                    sensorCharacteristic =
                            gattService.
                                    getCharacteristic(UUID.fromString("5e132001-73a9-4a6a-ae5f-c7bff0bd075e"));
                }

                // Looks for common app settings characteristic
                else if (serviceUuidString.
                        equalsIgnoreCase("c04f1900-8862-424e-8004-576f6dc04f19")) {
                    settingsCharacteristic =
                            gattService.getCharacteristic(UUID.fromString("c04f1902-8862-424e-8004-576f6dc04f19"));
                }
            }

            if (sensorCharacteristic != null) {
                settings.enableFeature(ServiceType.SENSORS);
            } else {
                settings.disableFeature(ServiceType.SENSORS);
            }

            if (settingsCharacteristic != null) {
                settings.enableFeature(ServiceType.COMMON_APP_SETTINGS);
            } else {
                settings.disableFeature(ServiceType.COMMON_APP_SETTINGS);
            }

            return foundAuthentication && foundCommandHandshake;
        }

        // Routes notifications by characteristic UUID. A null value is ignored.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            byte[] value = characteristic.getValue();
            logger.debug("Value is " + Arrays.toString(value));

            String uuid = characteristic.getUuid().toString();

            if (value == null) {
                return;
            }

            if (uuid.equalsIgnoreCase(handshakeUuid)) {
                listener.authenticate(value, GattManager.this);

            } else if (uuid.equalsIgnoreCase(responseUuid)) {
                Message msg = new Message();
                msg.what = 291;
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", value);

                msg.setData(bundle);

                logger.debug("active workers=" + SystemExecutor.getInstance().getActiveCount());
                // Runs the listener on the executor so the GATT callback thread is not held by it.
                SystemExecutor.getInstance().execute(() -> dispatchPayload(value));

            } else
                if (uuid.equalsIgnoreCase(
                        "5e132001-73a9-4a6a-ae5f-c7bff0bd075e")) {
                    logger.debug("CN103 sensors:" + Arrays.toString(value));
                    dataListener.onRead(value);
                } else if (uuid.equalsIgnoreCase(
                        "c04f1902-8862-424e-8004-576f6dc04f19")) {
                    dataListener.onWritten(value);
                }
        }

        // Settings reads go to onWritten, the same path as settings notifications. The queue
        // advances whatever the status.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            String uuid = characteristic.getUuid().toString();
            final byte[] data = characteristic.getValue();

            if (uuid.equalsIgnoreCase("c04f1902-8862-424e-8004-576f6dc04f19")) {
                dataListener.onWritten(data);
            }

            logger.debug("Received read response with status: " + status);

            operationQueue.playNext();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                errorListener.onError(
                        new IllegalStateException("Received read response with status: " + status)
                );
            }
        }

        // The queue advances whatever the status; a failed status is then reported.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            logger.debug("Received write response with status: " + status);

            operationQueue.playNext();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                errorListener.onError(
                        new IllegalStateException("Received write response with status: " + status)
                );
            }
        }

        // On a successful connect this waits 500 ms on the callback thread and discovers services
        // only in NORMAL_MODE. Other modes stay CONNECTED without discovery. Status 133 schedules
        // a close, and other failed statuses with STATE_CONNECTED change nothing. On disconnect
        // the GATT close is scheduled before the state is set.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    setConnectionState(ConnectionState.CONNECTED);
                    // Give the connection time to stabilize
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        logger.error("Error sleeping for connection to stabilize", e);
                    }
                    // closeGatt may have cleared the field during the pause.
                    if (GattManager.this.gatt == null) {
                        logger.error("bluetoothGatt is null while connection was successful!");
                        return;
                    }

                    if (Mode.NORMAL_MODE == mode) {
                        boolean discoverServicesOk = GattManager.this.gatt
                                .discoverServices();
                        if (!discoverServicesOk) {
                            // When discoverServices returns false, no onServicesDiscovered will
                            // arrive, so the link is dropped here.
                            disconnectGatt();
                        }
                    }
                } else if (status == 133) {
                    scheduleGattClose();

                    setConnectionState(ConnectionState.CONNECT_ERROR);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                scheduleGattClose();
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    logger.error("Error sleeping for connection to stabilize", e);
                }
                setConnectionState(ConnectionState.DISCONNECTED);
            }

        }

        // Only CCCD writes drive the chain. The status is not checked, so any completion advances
        // to the next pending characteristic.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!descriptor.getUuid().toString().equals(CCC_DESCRIPTOR_UUID.toString())) {
                return;
            }

            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            if (characteristic != null) {
                logger.debug("Write of CCCD for Characteristic<" + characteristic.getUuid() + "> succeeded");

                // Drops the finished entry so the next one moves to index 0.
                pendingDescriptors.remove(characteristic);
                if (!pendingDescriptors.isEmpty()) {
                    // Enable the next characteristic
                    enableNotifications(pendingDescriptors.get(0));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            // Status will be GATT_SUCCESS if the gatt discovered
            if (status == BluetoothGatt.GATT_SUCCESS) {

                boolean characteristicDiscovered =
                        discoverCharacteristics(
                                gatt.getServices());

                if (!characteristicDiscovered) {
                    logger.debug("onServicesDiscovered: NOT found characteristic");
                    disconnectGatt();
                    return;
                }

                // Notifications are enabled one characteristic at a time; each CCCD write starts the next
                pendingDescriptors = new ArrayList<>();
                pendingDescriptors.add(authCharacteristic);
                pendingDescriptors.add(commandCharacteristic);

                if (sensorCharacteristic != null) {
                    pendingDescriptors.add(sensorCharacteristic);
                }

                if (settingsCharacteristic != null) {
                    pendingDescriptors.add(settingsCharacteristic);
                }

                enableNotifications(authCharacteristic);
            } else {
                logger.debug("onServicesDiscovered: NOT success");
                disconnectGatt();
            }
        }
    };

    /**
     * Calls the hidden refresh() of the given [gatt] through reflection to clear its
     * cached services. Reflection might produce an exception.
     *
     * @return true if the operation succeeded, otherwise false
     */
    private boolean refreshGattCache(BluetoothGatt gatt) {
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            // getMethod throws NoSuchMethodException when refresh is absent, and the catch turns
            // that into false.
            Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                return (boolean) localMethod.invoke(localBluetoothGatt);
            }
            logger.error("gatt.refresh() does not exist");
        } catch (Exception localException) {
            logger.error("An exception occured while refreshing device", localException);
        }
        return false;
    }

    /**
     * Repeating the current state does nothing. A listener is called only when its registered mode
     * equals the current mode. connectionInfo may be passed as null.
     */
    private void setConnectionState(ConnectionState state) {
        logger.debug("Setting the connection status to:" + state);
        if (connectionState == state) {
            return;
        }

        this.connectionState = state;
        if (connectionInfo != null) {
            connectionInfo.setState(state);
        }

        // Alert the app of the changes in state
        if (statusListeners != null) {
            for (Pair<ResultCallback, Mode> callbackPair : statusListeners) {
                ResultCallback callback = callbackPair.first;
                if (callback != null && mode == callbackPair.second) {
                    callback.onResult(connectionInfo, state);
                }
            }
        }
    }

    /**
     * If the write fails to start, the queue advances and the failure is reported, except for the
     * response characteristic. Once a command write has started, the caller is blocked for 55 ms.
     */
    private void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] payload) {
        Boolean writeSuccess = tryWrite(characteristic, payload);
        if (!writeSuccess) {
            logger.debug("Could not initiate write to characteristic "
                    + characteristic.getUuid() + ". Discarding.");
            operationQueue.playNext();

            String address = characteristic.getUuid().toString();
            if (!address.equalsIgnoreCase(responseUuid)) {
                errorListener.onError(
                        new IllegalStateException("Failed to initiate write for characteristic: " + address)
                );
            }
        } else {
            UUID characteristicUuid = characteristic.getUuid();
            // UUID.toString yields lowercase hex and these constants are lowercase, so plain
            // equals matches here.
            if (RESPONSE_UUID.equals(characteristicUuid.toString()) ||
            "53455445-4320-434e-3130-312043414e00".equals(characteristicUuid.toString())) {
                try {
                    Thread.sleep(55L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void connect(DeviceIdentity connectionDevice) {
        if (listener instanceof ChallengeAuthenticator) {
            ((ChallengeAuthenticator) listener).setCredentials(
                    connectionDevice.getAddress(),
                    this.adapter.getAddress(),
                    connectionDevice.getName()
            );
        }

        // getRemoteDevice throws IllegalArgumentException when the string is not a valid Bluetooth
        // address.
        BluetoothDevice device = adapter.getRemoteDevice(connectionDevice.getName());

        // The transport overload exists from API 23. autoConnect is false, so this makes one
        // direct connection attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.gatt =
                    device.connectGatt(
                            context,
                            false,
                            gattCallback,
                            BluetoothDevice.TRANSPORT_LE);

        } else {
            this.gatt =
                    device.connectGatt(context, false, gattCallback);
        }

        // Clearing the service cache right after connectGatt means discovery reads services from
        // the device. A failure is only logged.
        boolean refreshResult = refreshGattCache(gatt);
        if (!refreshResult) {
            logger.error("Failed refreshing device cache");
        }

        setConnectionState(ConnectionState.CONNECTING);
    }

    /**
     * Closes at once and also schedules closeGatt, which later nulls the field. The state becomes
     * DISCONNECTED even when there was no GATT.
     */
    private void disconnectGatt() {
        BluetoothGatt gatt = this.gatt;
        if (gatt != null) {
            operationQueue.clear();
            gatt.disconnect();
            gatt.close();
            gattOpen = false;
            scheduleGattClose();
        }

        setConnectionState(ConnectionState.DISCONNECTED);
    }

    /**
     * Pending requests are dropped first. postDelayed returns false when the handler's looper is
     * exiting.
     */
    private void scheduleGattClose() {
        operationQueue.clear();
        boolean gattCloseInitiated =
                handler.postDelayed(this::closeGatt, 10L);
        if (!gattCloseInitiated) {
            logger.error("Error executing close Gatt");
        }
    }

    @Override
    public DeviceStatus getDeviceInfo() {
        return connectionInfo;
    }

    /**
     * Replaces any previous status with a fresh DISCONNECTED one before connecting.
     */
    @Override
    public void sendCommand(DeviceIdentity deviceInfo) {
        connectionInfo =
                new DeviceStatus(
                        deviceInfo.getName(),
                        deviceInfo.getAddress(),
                        ConnectionState.DISCONNECTED
                );
        connect(connectionInfo);
    }

    /**
     * Runs a queued read or write request.
     */
    public void processRequest(GattRequest request) {
        switch (request.getType()) {
            case WRITE:
                logger.debug("Processing WRITE operation from queue...");
                writeCharacteristic(request.getCharacteristic(), request.getValue());
                break;
            case READ:
                logger.debug("Processing READ operation from queue...");
                readCharacteristic(request.getCharacteristic());
            default:
                break;
        }
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Appends without changing the current mode. Adding the same callback twice means it is
     * notified twice.
     */
    @Override
    public void setModeWithCallback(ResultCallback callback, Mode mode) {
        statusListeners.add(new Pair<>(callback, mode));
    }

    @Override
    public void registerListener(NotificationListener listener) {
        this.dataListener = listener;
    }

    @Override
    public void onItemRemoved(GattRequest request) {
        onOperationTimeout(request);
    }

    @Override
    public void onItemStarted(GattRequest request) {
        processRequest(request);
    }

    /**
     * Both branches clear connectionInfo; only true also tears down the GATT.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            disconnectGatt();
        }
        disconnect();
    }

    /**
     * The challenge is written directly, outside the queue. The state changes whatever the write
     * result.
     */
    @Override
    public void onChallenge(byte[] payload, boolean reauthenticating) {
        tryWrite(authCharacteristic, payload);

        if (reauthenticating) {
            setConnectionState(ConnectionState.REAUTHENTICATING);
        } else {
            setConnectionState(ConnectionState.AUTHENTICATING);
        }
    }

    /**
     * Only SENSOR and COMMON_APP_SETTINGS map to characteristics; any other target, or a missing
     * characteristic, throws IOException. name is used only for logging.
     */
    @Override
    public boolean writePacket(Packet packet) throws IOException {

        String name = "";
        BluetoothGattCharacteristic characteristic = null;
        if (packet.target == Target.SENSOR) {
            name = "sensorGattCharacteristic";
            characteristic = sensorCharacteristic;
        } else if (packet.target == Target.COMMON_APP_SETTINGS) {
            name = "commonAppSettingsGattCharacteristic";
            characteristic = settingsCharacteristic;
        }

        logger.debug("Sending " + Arrays.toString(packet.payload) + " to the " + name);
        if (characteristic != null) {
            GattRequest request = GattRequest.forWrite(characteristic, packet.payload);
            operationQueue.enqueue(request);

            checkQueueSize();
        } else {
            throw new IOException("Not connected!");
        }

        return true;
    }

    /**
     * SENSOR is supported when the hub has the sensor characteristic. For COMMON_APP_SETTINGS, a
     * true result also queues a read of the settings characteristic.
     */
    @Override
    public boolean supports(Target target) {
        if (target == Target.SENSOR) {
            return sensorCharacteristic != null;
        }
        if (target == Target.COMMON_APP_SETTINGS && settingsCharacteristic != null) {
            GattRequest request = GattRequest.forRead(settingsCharacteristic);
            operationQueue.enqueue(request);

            checkQueueSize();
            return true;
        }

        return false;
    }

    /**
     * Goes to the back of the queue, then blocks the caller for 55 ms. An interrupt is swallowed
     * and the interrupt flag stays cleared.
     */
    @Override
    public boolean sendBytes(byte[] payload) {
        GattRequest request = GattRequest.forWrite(commandCharacteristic, payload);
        operationQueue.enqueue(request);

        checkQueueSize();
        try {
            Thread.sleep(55L);
        } catch (InterruptedException e) {
        }
        return true;
    }

    /**
     * Only warns: at 101 queued requests an error is reported, but nothing is dropped.
     */
    private void checkQueueSize() {
        // Create warning if queue exceeds thershold
        if (operationQueue.getQueueSize() > 100) {
            errorListener.onError(
                    new IllegalStateException("Queue exceeded warning size. Current size: " + operationQueue.getQueueSize() + " Warning size: 100")
            );
        }
    }

    /**
     * Only forgets the status; the GATT link is left as it is.
     */
    @Override
    public void disconnect() {
        connectionInfo = null;
    }

    /**
     * An existing status is kept unchanged.
     */
    @Override
    public void queueCommand(DeviceIdentity identity) {
        if (connectionInfo == null) {
            connectionInfo =
                    new DeviceStatus(
                            identity.getName(),
                            identity.getAddress(),
                            ConnectionState.DISCONNECTED);
        }
    }

    /**
     * Called when a queued request times out; moves on to the next request.
     */
    public void onOperationTimeout(GattRequest request) {
        logger.debug("Something timed out, so send a new message...");
        operationQueue.playNext();
    }

    /**
     * enqueueNext puts the request ahead of the waiting ones, without the 55 ms pause of
     * sendBytes.
     */
    @Override
    public boolean sendBytesAsync(byte[] payload) {
        GattRequest request = GattRequest.forWrite(commandCharacteristic, payload);
        operationQueue.enqueueNext(request);

        checkQueueSize();
        return true;
    }

    @Override
    public void onAuthenticated() {
        setConnectionState(ConnectionState.AUTHENTICATED);
    }

    /**
     * The close is scheduled before listeners see NOT_AUTHENTICATED.
     */
    @Override
    public void onAuthFailed() {
        scheduleGattClose();
        setConnectionState(ConnectionState.NOT_AUTHENTICATED);
    }

    /**
     * Nulling the field makes later reads and writes return early. A failing close is only logged.
     */
    private void closeGatt() {
        try {
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
        } catch (Exception e) {
            logger.error("Error closeConnection", e);
        }
    }
}
