/*
 * Runs the app under Robolectric through AppHost against a FakeHub that HubHost presents, and
 * checks the connection jobs end to end. These are scan, connect and authenticate, live values, an
 * output command, refused authentication, reconnection from stored settings, and service requests.
 * A listener registered with the shared EventDispatcher records what the app reports into two
 * concurrent maps, and await idles the app until a condition on those maps or on the hub holds.
 * setUp presents a hub, and tearDown removes the listener and closes both host and hub.
 */
package au.com.valnetor.controlhub.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import au.com.valnetor.controlhub.EventDispatcher;
import au.com.valnetor.controlhub.ble.ControlCallbacks;
import au.com.valnetor.controlhub.ble.ControlCallbacksAdapter;
import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceStatus;
import au.com.valnetor.controlhub.message.EventType;
import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.host.AppHost;
import au.com.valnetor.host.HubHost;
import au.com.valnetor.hub.FakeHub;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connection jobs through the app as it runs (Home, ControlHubService, EventDispatcher) against the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {
    private final AppHost host = new AppHost();
    private FakeHub hub;
    /** What reached the dispatcher listener, by callback. */
    private final Map<String, Object> seen = new ConcurrentHashMap<>();
    /**
     * The last reported on or off state, by output id.
     */
    private final Map<Integer, Boolean> outputs = new ConcurrentHashMap<>();
    private final ControlCallbacks listener = new ControlCallbacksAdapter() {
        @Override
        public void onChargeLevel(int value) {
            seen.put("soc", value);
        }

        @Override
        public void onBatteryChargeVoltage(int value) {
            // Counts answers: merge stores 1 the first time and adds 1 to the stored count after
            // that, so two callbacks leave 2.
            seen.merge("charge voltage answers", 1, (a, b) -> (Integer) a + 1);
        }

        @Override
        public void onTanksLevels(int t1, int t2, int t3, int t4, int t5, int t6, int t7, int t8) {
            // Only the first four tank levels are kept, joined by commas, for example 2,3,4,1.
            seen.put("tanks", t1 + "," + t2 + "," + t3 + "," + t4);
        }

        @Override
        public void onTemperature(int sensorIndex, int temperature) {
            seen.put("temperature " + sensorIndex, temperature);
        }

        @Override
        public void onOutputStateChanged(int id, boolean state, int current) {
            outputs.put(id, state);
        }
    };

    @Before
    public void setUp() {
        hub = HubHost.present(host);
        EventDispatcher.getInstance().addListener(listener); // as HomeActivity registers
    }

    @After
    public void tearDown() {
        // The dispatcher is a singleton that outlives the test, so without this the listener would
        // keep writing into this instance's maps during later tests.
        EventDispatcher.getInstance().removeListener(listener);
        host.close();
        HubHost.close();
    }

    /** Launches the app past the warranty screen to Home. */
    private void startHome() {
        host.launch();
        // 3.5 s of idle time gets past the start screens to the welcome screen, where Skip leads
        // on to Home.
        host.idle(3500);
        host.tap("Skip");
        host.idle(1000);
    }

    private void scanAndConnect(String name) {
        startHome();
        host.tap("Scan");
        host.idle(2000);
        host.tap(name);
    }

    private void await(String what, BooleanSupplier condition) {
        // Checks the condition before each of up to 60 rounds of 250 ms idle time, about 15 s in
        // all; the assert checks once more and prints both maps on failure.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            host.idle(250);
        }
        assertTrue(what + "; seen " + seen + ", outputs " + outputs, condition.getAsBoolean());
    }

    /** Sends a request to the running service through its binder, as HomeActivity does. */
    private void send(EventType type) {
        try {
            // A new Messenger is made over the service's binder on every call; the message's what
            // is the event type's code, and both arguments are 0.
            new Messenger(host.service(ControlHubService.class).onBind(new Intent(host.app, ControlHubService.class)))
                    .send(Message.obtain(null, type.getCode(), 0, 0));
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        host.idle(500);
    }

    private DeviceStatus stored() {
        ArrayList<DeviceStatus> devices = new SettingsStore(host.app).getDevices();
        // Null when nothing is stored or the list is empty; otherwise only the first stored device
        // is returned.
        return devices == null || devices.isEmpty() ? null : devices.get(0);
    }

    @Test
    public void scanConnectLiveValuesAndOutputCommand() {
        scanAndConnect(hub.getName());
        await("authenticated", hub::isAuthenticated);
        await("values reach the listener", () -> seen.containsKey("soc") && seen.containsKey("tanks")
                && seen.containsKey("temperature 1") && outputs.containsKey(7));
        assertEquals(80, seen.get("soc"));
        assertEquals("2,3,4,1", seen.get("tanks"));
        assertEquals(22, seen.get("temperature 1"));
        assertFalse(outputs.get(7));

        // Setting tank 2 to 0 must change the second entry, from 2,3,4,1 to 2,0,4,1, so the hub
        // counts tanks from 1.
        hub.can.setTankLevel(2, 0);
        await("an announced change comes back", () -> "2,0,4,1".equals(seen.get("tanks")));

        send(EventType.WATER_PUMP_ONE_ON); // what the Pump button sends; water_pump_output is 7
        await("the hub switches the pump on", () -> hub.can.isOutputOn(7));
        // outputs.get(7) can be unboxed here without meeting a null because the earlier await
        // required key 7 to be present.
        await("the new state comes back", () -> outputs.get(7));

        // the paired hub is stored for the next start (name holds the MAC, address the label)
        DeviceStatus device = stored();
        assertEquals(hub.getAddress(), device.getName());
        assertEquals(hub.getName(), device.getAddress());
    }

    @Test
    public void refusedAuthenticationIsNotAuthenticated() {
        hub.setRefuseAuth(true);
        scanAndConnect(hub.getName());
        // The hub's status is found by matching its name to the hub address; either state counts,
        // and a hub not yet listed keeps the wait going.
        await("the app gives up the hub", () -> {
            for (DeviceStatus status : ConnectionManager.getInstance().getConnections()) {
                if (status.getName().equals(hub.getAddress())) {
                    return status.getState() == ConnectionState.NOT_AUTHENTICATED
                            || status.getState() == ConnectionState.DISCONNECTED;
                }
            }
            return false;
        });
        // Two more seconds let any late values arrive before checking that none did and that no
        // device was stored.
        host.idle(2000);
        assertFalse(hub.isAuthenticated());
        assertFalse(seen.containsKey("soc"));
        assertEquals(null, stored());
    }

    /** A previous run left its auth identifier and the paired hub; the next start reads both and reconnects. */
    @Test
    public void storedDeviceAndAuthIdReconnectOnStart() {
        byte[] id = "A1b2C3".getBytes(StandardCharsets.US_ASCII);
        SettingsStore previous = new SettingsStore(host.app);
        previous.saveAuthIdentifier(id);
        ArrayList<DeviceStatus> devices = new ArrayList<>();
        devices.add(new DeviceStatus(hub.getAddress(), hub.getName(), ConnectionState.AUTHENTICATED));
        previous.setDevices(devices);
        hub.setAuthCode("A1b2C3"); // the hub knows the code the app paired with

        // A second SettingsStore instance reads the same bytes, so the identifier lives in the
        // app's storage and not in the store object.
        assertArrayEquals(id, new SettingsStore(host.app).getAuthIdentifier());
        startHome();
        await("reconnected without a scan and authenticated", hub::isAuthenticated);
        await("values reach the listener", () -> seen.containsKey("soc"));
    }

    /** Requests as HomeActivity sends them: a CONNECT without a device is ignored, and a request is answered once. */
    @Test
    public void serviceMessages() {
        scanAndConnect(hub.getName());
        await("values reach the listener", () -> seen.containsKey("soc"));
        // CONNECT is sent as a plain request with no device attached.
        send(EventType.CONNECT);
        send(EventType.REQUEST_BATTERY_CHARGE_VOLTAGE);
        await("the request is answered", () -> seen.containsKey("charge voltage answers"));
        // The extra 1.5 s gives a duplicate answer time to arrive, so the count of exactly 1 means
        // something.
        host.idle(1500);
        assertEquals(1, seen.get("charge voltage answers"));
    }

    /** A hub exposing the other accepted auth and command UUIDs gets its challenge and replies routed. */
    @Test
    public void hubWithFixedUuidsAuthenticates() {
        hub.shutdown();
        // The new hub goes into both the field and HubHost.hub, and it starts advertising before
        // the scan so the app can find it.
        hub = HubHost.hub = new FakeHub(host.app, "C0:FF:EE:10:56:78", "CN105678", "CN105678",
                FakeHub.AUTH_FIXED, FakeHub.COMMAND_FIXED);
        hub.startAdvertising();
        scanAndConnect(hub.getName());
        await("authenticated", hub::isAuthenticated);
        await("values reach the listener", () -> seen.containsKey("soc"));
    }
}
