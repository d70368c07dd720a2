/*
 * Exercises Home from app start under Robolectric against a FakeHub. The tests cover scanning and
 * connecting, live values and their clearing on disconnect, output buttons and storage mode, the
 * connection icon, the shunt warning, the lock screen and dimming, and the location and Bluetooth
 * prompts. Each test gets a hub from HubHost in setUp, and tearDown resets the RxJava hooks and
 * closes host and hub. host.idle returns the activity that is current afterwards, which the tests
 * use to follow screen changes.
 */
package au.com.valnetor.controlhub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.ui.activity.HomeActivity;
import au.com.valnetor.controlhub.ui.activity.ScreensaverActivity;
import au.com.valnetor.controlhub.ui.activity.SettingsActivity;
import au.com.valnetor.host.AppHost;
import au.com.valnetor.host.HubHost;
import au.com.valnetor.hub.FakeHub;
import au.com.valnetor.jhub.mobile.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Home's jobs from the app's start: scan and connect, live values, output controls, lock and dim. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final AppHost host = new AppHost();
    private FakeHub hub;

    @Before
    public void setUp() {
        hub = HubHost.present(host);
    }

    @After
    public void tearDown() {
        // Undoes the TestScheduler hook one test installs, so later tests in the same process get
        // the normal computation scheduler.
        RxJavaPlugins.reset();
        host.close();
        HubHost.close();
    }

    private float tankLevel(Activity home, int slot) {
        RecyclerView tanks = home.findViewById(au.com.valnetor.app.resources.R.id.water_tanks_container);
        View indicator = tanks.getChildAt(slot).findViewById(au.com.valnetor.app.resources.R.id.tank_water_level_indicator);
        // A tank's level shows as the layout weight of its indicator; slots count from 0, so tank
        // 1 at level 2 reads as weight 2 in slot 0.
        return ((LinearLayout.LayoutParams) indicator.getLayoutParams()).weight;
    }

    @Test
    public void scanConnectShowsHubValuesAndDisconnectClearsThem() {
        // A second advertising hub, which must not be listed by the scan and is never connected.
        FakeHub other = new FakeHub(host.app, "C0:FF:EE:10:12:35", "XN101235", "XN101235");
        other.startAdvertising();
        host.launch();
        host.idle(3500);
        host.tap("Skip");
        assertTrue(host.texts().contains("Scan"));
        host.tap("Scan");
        host.idle(1500);
        List<String> found = host.texts();
        assertTrue(found.toString(), found.contains(hub.getName()));
        assertFalse(found.toString(), found.contains("XN101235"));
        host.tap(hub.getName());
        // Waits 8 s for connection and authentication and keeps the activity that is current then.
        Activity home = host.idle(8000);
        assertTrue(hub.isAuthenticated());

        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("CHARGING", "Solar", "2.5 A", "12.8 V", "22℃", "T1", "T4")));
        assertEquals(2f, tankLevel(home, 0), 0);
        // Slot 3 holds the fourth tank, whose level 1 is the last of the 2,3,4,1 the listener sees
        // in the connection tests.
        assertEquals(1f, tankLevel(home, 3), 0);

        // With all three source currents at zero, the status is expected to read DISCHARGING
        // below.
        hub.can.setSourceCurrents(0, 0, 0);
        host.idle(1000); // the app handles notifications in parallel: the last battery current must come last
        hub.can.setOutput(3, true);
        hub.can.setTankLevel(4, 3);
        hub.can.setTemperature(1, 30);
        host.idle(1500);
        texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("DISCHARGING", "30℃")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_hours).getVisibility());
        // Tank 4 set to 3 shows as weight 3 in slot 3.
        assertEquals(3f, tankLevel(home, 3), 0);

        hub.disconnect();
        host.idle(1500);
        texts = host.texts();
        assertFalse(texts.toString(), texts.contains("12.8 V") || texts.contains("30 °C") || texts.contains("DISCHARGING"));
        // Once the hub is gone, values are replaced by placeholders such as -- V, and the second
        // hub was never connected to.
        assertTrue(texts.toString(), texts.contains("-- V"));
        assertEquals(0, other.getConnectionCount());
        other.shutdown();
    }

    @Test
    public void outputButtonsSwitchTheHubAndStorageModeMakesThemInactiveWithItsReason() {
        Activity home = HubHost.connect(host);
        View light = home.findViewById(R.id.btn_lights_1);
        host.tap("btn_lights_1");
        // One lights button switches outputs 1 and 2 together.
        assertTrue(hub.can.isOutputOn(1) && hub.can.isOutputOn(2));
        assertTrue(light.isSelected() && light.isEnabled()); // confirmed, no longer waiting
        host.tap("btn_lights_1");
        assertFalse(hub.can.isOutputOn(1) || hub.can.isOutputOn(2) || light.isSelected());
        host.tap("btn_water_heater");
        host.tap("btn_water_pump");
        // The heater button drives output 8 and the pump button drives output 7.
        assertTrue(hub.can.isOutputOn(8) && hub.can.isOutputOn(7));
        assertTrue(home.findViewById(R.id.btn_water_heater).isSelected() && home.findViewById(R.id.btn_water_pump).isSelected());

        View extend = home.findViewById(R.id.btn_slider_extend);
        // While the extend button is held down, control 0 reads 1 at the hub; the up event ends
        // the press.
        extend.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        host.idle(1000);
        assertEquals(1, hub.can.getControl(0));
        extend.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        View battery = home.findViewById(R.id.btn_battery);
        host.tap("btn_battery"); // battery loads off: the hub goes into storage mode
        host.idle(1000);
        // Storage mode reads 2 on the hub when it is on, and 0 once it is switched off again.
        assertEquals(2, hub.can.getStorageMode());
        assertTrue(battery.isSelected());
        // In storage mode a light tap does not switch the output and instead shows the
        // storage-mode message, which OK dismisses.
        host.tap("btn_lights_1");
        assertFalse(hub.can.isOutputOn(1));
        assertTrue(host.texts().toString(), host.texts().contains(home.getString(R.string.storage_mode_on)));
        host.tap(home.getString(R.string.ok));
        host.tap("btn_battery");
        host.idle(1000);
        assertEquals(0, hub.can.getStorageMode());
        assertFalse(battery.isSelected());
        host.tap("btn_lights_1");
        assertTrue(hub.can.isOutputOn(1));
        // Switches the light back off, leaving the outputs as the test found them.
        host.tap("btn_lights_1");
    }

    private int iconColour(Activity home) {
        Drawable icon = ((ImageView) home.findViewById(R.id.iv_bluetooth_logo)).getDrawable();
        // Draws the icon into an 8 by 8 bitmap and reads its centre pixel; this needs the native
        // graphics mode set on the test to produce real pixels.
        Bitmap pixels = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 8, 8);
        icon.draw(new Canvas(pixels));
        return pixels.getPixel(4, 4);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void connectionIconShuntAttentionAndLockWhileConnected() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler becomes the TestScheduler, so advanceTimeBy can pass two
        // minutes without real waiting.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Activity home = HubHost.connect(host);
        assertEquals(home.getColor(R.color.level_high), iconColour(home));
        View shunt = home.findViewById(R.id.iv_attention_shunt);
        assertEquals(View.GONE, shunt.getVisibility());
        hub.can.setShunt(true, false); // detected, reading not valid
        host.idle(1000);
        assertEquals(View.VISIBLE, shunt.getVisibility());

        clock.advanceTimeBy(2, TimeUnit.MINUTES); // two minutes without a touch
        assertTrue(host.idle(300) instanceof ScreensaverActivity);
        host.current().finish();
        assertTrue(host.idle(500) instanceof HomeActivity); // unlocked: authenticated
        // screenOff while the hub is authenticated brings the lock screen back at once.
        HubHost.screenOff(host);
        assertTrue(host.current() instanceof ScreensaverActivity);

        hub.disconnect();
        host.idle(1500);
        host.current().finish();
        home = host.idle(500);
        // After the disconnect the icon turns light grey instead of the level_high colour.
        assertEquals(home.getColor(R.color.light_grey), iconColour(home));
        HubHost.screenOff(host); // still locked: no unlock without authentication
        assertTrue(host.current() instanceof HomeActivity);
    }

    @Test
    public void locationOffDialogCancelledScanAndSettingsIcon() {
        LocationManager location = host.app.getSystemService(LocationManager.class);
        shadowOf(location).setLocationEnabled(false);
        host.launch();
        host.idle(3500);
        host.tap("Skip");
        assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.enable_location_services_request_message)));
        shadowOf(location).setLocationEnabled(true);
        host.tap(host.app.getString(R.string.title_btn_cancel)); // location is on now: the scan is offered
        host.tap("Scan");
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Starting the scan registers a BLE scan callback, and cancelling the scan dialog removes
        // it.
        assertFalse(shadowOf(scanner).getScanCallbacks().isEmpty());
        host.tap(host.app.getString(R.string.title_btn_cancel));
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());

        Activity home = host.current();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton in the toolbar; the first activity started must be
            // SettingsActivity.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screensaverOnFirstResumeDimAfterAMinuteAndBackTwiceExits() {
        // With warranty details stored, launch skips the welcome screen, and Home opens with its
        // lock screen on top.
        new SettingsStore(host.app).setWarrantyDetails(true);
        host.launch();
        assertTrue(host.idle(3500) instanceof ScreensaverActivity);
        host.current().finish();
        Activity home = host.idle(500);
        assertTrue(home instanceof HomeActivity);
        HubHost.screenOff(host); // not unlocked: the hub was never authenticated
        assertTrue(host.current() instanceof HomeActivity);
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 61 s after the last touch, the window brightness has dropped to 0.05.
        host.advance(61000);
        assertEquals(0.05f, home.getWindow().getAttributes().screenBrightness, 0.001);
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The first back press only shows the press-twice toast; the second one finishes Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bluetoothOffAsksToEnableIt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        host.launch();
        host.idle(3500);
        Activity home = host.tap("Skip");
        assertTrue(home instanceof HomeActivity);
        // With Bluetooth off, reaching Home starts the system request to enable it, for a result.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }
}
