// Test-scope stand-in of the hub device (no real device in tests), on Robolectric's Bluetooth shadows.
// It advertises as the app's scanner expects, accepts the GATT connection the app makes, runs the
// challenge/answer authentication (the app's CodeAuthenticator scheme), carries CAN frames to its device model (HubCan) and serves the
// sensor and common-app-settings characteristics (HubSensors). GATT callbacks come from the hub's own
// thread, as they come from a binder thread on a phone.
package au.com.valnetor.hub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import au.com.valnetor.controlhub.auth.ChallengeAuthenticator;
import au.com.valnetor.controlhub.auth.CodeAuthenticator;
import au.com.valnetor.controlhub.storage.SettingsStore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

public final class FakeHub {
    public static final UUID SERVICE = UUID.fromString("53455445-4320-434e-3130-310000000000");
    public static final UUID AUTH = UUID.fromString("ffffffff-ffff-5345-5445-432041555448");
    public static final UUID COMMAND = UUID.fromString("ffffff53-4554-4543-2043-414e20424c45");
    /** The other auth and command UUIDs the app's discovery accepts. */
    public static final UUID AUTH_FIXED = UUID.fromString("53455445-4320-434e-3130-312041555448");
    public static final UUID COMMAND_FIXED = UUID.fromString("53455445-4320-434e-3130-312043414e00");
    public static final UUID SENSOR_SERVICE = UUID.fromString("5e132000-73a9-4a6a-ae5f-c7bff0bd075e");
    public static final UUID SENSOR = UUID.fromString("5e132001-73a9-4a6a-ae5f-c7bff0bd075e");
    public static final UUID SETTINGS_SERVICE = UUID.fromString("c04f1900-8862-424e-8004-576f6dc04f19");
    public static final UUID SETTINGS = UUID.fromString("c04f1902-8862-424e-8004-576f6dc04f19");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Authentication result notified after the answer: one byte (the app's ChallengeAuthenticator reads it). */
    public static final byte AUTH_OK = ChallengeAuthenticator.RESULT_OK, AUTH_REFUSED = 0;
    static final int CHALLENGE_LENGTH = 16;

    public final HubCan can;
    public final HubSensors sensors = new HubSensors();

    private final Context context;
    private final String address, name, localName;
    private final UUID authUuid, commandUuid;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "FakeHub");
        t.setDaemon(true);
        return t;
    });
    private final Set<UUID> subscribed = new HashSet<>();
    private final Characteristic auth, command, sensor, settings;
    private volatile BluetoothGatt gatt;
    private volatile byte[] challenge;
    private volatile boolean authenticated, refuseAuth;
    private volatile String authCode;
    private volatile int connections;

    public FakeHub(Context context) {
        this(context, "C0:FF:EE:10:12:34", "CN101234", "CN101234");
    }

    /** @param name the 8-character advertised device name (CN, XN, DN or YN then 6 characters) */
    public FakeHub(Context context, String address, String name, String localName) {
        this(context, address, name, localName, AUTH, COMMAND);
    }

    /** A hub whose auth and command characteristics have these UUIDs (AUTH/COMMAND or AUTH_FIXED/COMMAND_FIXED). */
    public FakeHub(Context context, String address, String name, String localName, UUID authUuid, UUID commandUuid) {
        this.authUuid = authUuid;
        this.commandUuid = commandUuid;
        this.context = context.getApplicationContext();
        this.address = address;
        this.name = name;
        this.localName = localName;
        this.can = new HubCan(frame -> notify(commandUuid, frame));
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setAddress("02:00:00:00:00:00");
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onGattConnection);
        auth = new Characteristic(authUuid, this::onAuthWrite);
        command = new Characteristic(commandUuid, frame -> {
            if (authenticated) {
                can.onFrame(frame);
            }
        });
        sensor = new Characteristic(SENSOR, value -> sensors.onSensorWrite(value).forEach(p -> notify(SENSOR, p)));
        settings = new Characteristic(SETTINGS, value -> {
            sensors.onSettingsWrite(value);
            publishSettings();
        });
        settings.store(sensors.getSettings());
    }

    // ---- API for tests ----

    /** Advertises: every scan the app starts from now on finds the hub, and so do the scans running now. */
    public void startAdvertising() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60,
                System.nanoTime());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        List<ScanCallback> callbacks = new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ScanCallback callback : callbacks) {
                callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        });
    }

    /** The code the hub checks the answer against; by default the app's stored auth identifier. */
    public void setAuthCode(String code) {
        authCode = code;
    }

    /** Wrong-code mode: the hub refuses every answer. */
    public void setRefuseAuth(boolean refuse) {
        refuseAuth = refuse;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public int getConnectionCount() {
        return connections;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    /** The hub drops the link. */
    public void disconnect() {
        BluetoothGatt current = gatt;
        if (current != null) {
            thread.execute(() -> {
                authenticated = false;
                shadowOf(current).notifyDisconnection(address);
            });
        }
    }

    /** Changes a paired sensor's readings and notifies its slot. */
    public void updateSensor(int slot, Consumer<HubSensors.Slot> change) {
        thread.execute(() -> {
            byte[] payload;
            synchronized (sensors) {
                change.accept(sensors.getSlot(slot));
                payload = sensors.payload(slot);
            }
            notify(SENSOR, payload);
        });
    }

    /** Sets the tyre thresholds from the hub's side (another app) and notifies them. */
    public void setThresholds(double minPressureKpa, double maxTemperatureC) {
        thread.execute(() -> {
            sensors.onSettingsWrite(HubSensors.thresholds(minPressureKpa, maxTemperatureC));
            publishSettings();
        });
    }

    /** Runs on the hub's thread after everything queued so far, and waits for it. */
    public void sync() {
        try {
            thread.submit(() -> { }).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void shutdown() {
        thread.shutdownNow();
    }

    // ---- advertising ----

    /** Flags, the complete 128-bit service UUID list and the complete local name, as AD structures. */
    private byte[] advertisement() {
        byte[] nameBytes = localName.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(3 + 18 + 2 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        b.put((byte) 17).put((byte) 0x07).putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        b.put((byte) (nameBytes.length + 1)).put((byte) 0x09).put(nameBytes);
        return b.array();
    }

    // ---- connection ----

    private void onGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        connections++;
        authenticated = false;
        challenge = null;
        synchronized (subscribed) {
            subscribed.clear();
        }
        shadowOf(newGatt).addDiscoverableService(service(SERVICE, auth, command));
        shadowOf(newGatt).addDiscoverableService(service(SENSOR_SERVICE, sensor));
        shadowOf(newGatt).addDiscoverableService(service(SETTINGS_SERVICE, settings));
        for (Characteristic c : new Characteristic[] {auth, command, sensor, settings}) {
            shadowOf(newGatt).allowCharacteristicNotification(c);
        }
        // connectGatt has not returned yet: the link comes up a moment later
        thread.schedule(() -> shadowOf(newGatt).notifyConnection(address), 50, TimeUnit.MILLISECONDS);
    }

    private static BluetoothGattService service(UUID uuid, Characteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (Characteristic c : characteristics) {
            service.addCharacteristic(c);
        }
        return service;
    }

    /** A notification switched on by the app; the challenge follows once all are on. */
    private void onSubscribed(UUID uuid) {
        boolean all;
        synchronized (subscribed) {
            subscribed.add(uuid);
            all = subscribed.size() == 4;
        }
        if (all && challenge == null) {
            thread.schedule(this::sendChallenge, 20, TimeUnit.MILLISECONDS);
        }
    }

    private void sendChallenge() {
        byte[] c = new byte[CHALLENGE_LENGTH];
        new SecureRandom().nextBytes(c);
        challenge = c;
        notify(authUuid, c);
    }

    private void onAuthWrite(byte[] answer) {
        byte[] c = challenge;
        if (c == null) {
            return;
        }
        authenticated = !refuseAuth && Arrays.equals(answer, CodeAuthenticator.answer(code(), c));
        challenge = authenticated ? c : null;
        notify(authUuid, new byte[] {authenticated ? AUTH_OK : AUTH_REFUSED});
    }

    private String code() {
        if (authCode != null) {
            return authCode;
        }
        byte[] id = new SettingsStore(context).getAuthIdentifier();
        return id == null ? "" : new String(id);
    }

    // ---- notifications ----

    private void publishSettings() {
        settings.store(sensors.getSettings());
        notify(SETTINGS, sensors.getSettings());
    }

    /** Notifies a value on the hub's thread, through a copy of the characteristic so that a write in flight is not overwritten. */
    private void notify(UUID uuid, byte[] value) {
        BluetoothGatt current = gatt;
        if (current == null) {
            return;
        }
        thread.execute(() -> {
            synchronized (subscribed) {
                if (!subscribed.contains(uuid) || !shadowOf(current).isConnected()) {
                    return;
                }
            }
            BluetoothGattCharacteristic copy = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            copy.setValue(value);
            shadowOf(current).getGattCallback().onCharacteristicChanged(current, copy, value);
        });
    }

    /**
     * A characteristic of the hub: every value the app writes to it reaches the hub (setValue comes
     * before each write), its CCCD tells when the app switches notifications on, and store sets the
     * value a read returns.
     */
    private final class Characteristic extends BluetoothGattCharacteristic {
        private final Consumer<byte[]> onWrite;
        private boolean storing;

        Characteristic(UUID uuid, Consumer<byte[]> onWrite) {
            super(uuid, PROPERTY_NOTIFY | PROPERTY_WRITE | (uuid.equals(SETTINGS) ? PROPERTY_READ : 0),
                    PERMISSION_READ | PERMISSION_WRITE);
            this.onWrite = onWrite;
            addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE) {
                @Override
                public boolean setValue(byte[] value) {
                    boolean set = super.setValue(value);
                    if (Arrays.equals(value, ENABLE_NOTIFICATION_VALUE)) {
                        onSubscribed(Characteristic.this.getUuid());
                    }
                    return set;
                }
            });
        }

        synchronized void store(byte[] value) {
            storing = true;
            try {
                super.setValue(value);
            } finally {
                storing = false;
            }
        }

        @Override
        public synchronized boolean setValue(byte[] value) {
            boolean set = super.setValue(value);
            if (!storing && value != null) {
                byte[] copy = value.clone();
                thread.execute(() -> onWrite.accept(copy));
            }
            return set;
        }
    }
}
