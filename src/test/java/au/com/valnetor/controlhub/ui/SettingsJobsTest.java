package au.com.valnetor.controlhub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.ui.activity.RegistrationActivity;
import au.com.valnetor.controlhub.ui.activity.HomeActivity;
import au.com.valnetor.controlhub.ui.activity.SettingsActivity;
import au.com.valnetor.host.AppHost;
import au.com.valnetor.host.HubHost;
import au.com.valnetor.hub.FakeHub;
import au.com.valnetor.jhub.mobile.R;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screens, reached as the app reaches them: first run, Skip, scan, connect, Home's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own host.
     */
    private final AppHost host = new AppHost();
    private FakeHub hub;

    @Before
    public void connectAndOpenSettings() {
        // This must run before connect, because connect taps the name of the hub that present
        // stores.
        hub = HubHost.present(host);
        HubHost.connect(host);
        openSettings();
    }

    /**
     * This is used by setup and again after back() has returned to Home, and it fails at once if
     * Settings did not open within 2000 ms.
     */
    private void openSettings() {
        host.tap("Settings"); // Home's settings icon
        host.idle(2000);
        assertTrue(host.current() instanceof SettingsActivity);
    }

    /** A short press of a stepper's button (it steps on touch down held 100 ms). */
    private void press(View counter, int button) {
        // The events go straight to the button at (1, 1) in the button's own coordinates. advance
        // moves only the looper clock, so the 110 ms hold passes the 100 ms threshold without
        // sleeping.
        View view = counter.findViewById(button);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        host.advance(110);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        host.advance(100);
    }

    private Activity back() {
        // The idle that follows lets the host pop the finishing activity and return whatever is
        // then on top.
        host.current().onBackPressed();
        return host.idle(2000);
    }

    @Test
    public void capacityIsValidatedSavedAndSentInMilliampHoursWithTheProfile() {
        host.type("et_battery_capacity", "700");
        assertTrue(host.texts().contains("The battery capacity must be at most 600 Ah"));
        back();
        hub.sync();
        // 100000 mAh is 100 Ah; had 700 been saved, it would arrive as 700000.
        assertEquals(100000, hub.can.getRatedCapacity()); // refused
        // This is the binding count after the first Settings visit, compared again at the end.
        int bound = shadowOf(host.app).getBoundServiceConnections().size();

        openSettings();
        host.type("et_battery_capacity", "250");
        assertFalse(host.texts().contains("The battery capacity must be at most 600 Ah"));
        Spinner profile = (Spinner) host.find("spinner_battery_parameters"); // the hub's revision has it
        assertTrue(profile.isEnabled());
        profile.setSelection(1);
        back();
        hub.sync();
        // 250 Ah × 1000 = 250000 mAh.
        assertEquals(250000, hub.can.getRatedCapacity());
        assertEquals(5, hub.can.getParameter(255, 0)); // LiFePO4
        // An equal count means the second visit added no binding that it left open.
        assertEquals(bound, shadowOf(host.app).getBoundServiceConnections().size()); // Settings unbound all it bound
    }

    @Test
    public void tankSettingsReachHome() {
        // The assertions show that this entry followed by eight taps turns on developer mode, and
        // that the first title then reads T1.
        host.type("et_tank_title", "/dmon");
        for (int i = 0; i < 8; i++) host.tap("tanks_view");
        assertTrue(new SettingsStore(host.app).isDeveloperMode());
        assertEquals("T1", tankTitle(1).getText().toString());

        tankTitle(1).setText("Kitchen");
        host.current().findViewById(R.id.tank_settings_3).findViewById(R.id.rb_dirty).performClick();
        host.tap("hide_tank_four");
        host.tap("switch_hide_slide_out");
        back();
        RecyclerView tanks = (RecyclerView) host.find("water_tanks_container");
        // Home shows "Kitchen" cut to its first five letters.
        assertTrue(host.texts().contains("Kitch"));
        assertFalse(host.texts().contains("T4"));
        assertEquals(View.INVISIBLE, host.current().findViewById(R.id.btn_slider_extend).getVisibility());
        // The third child of the list holds tank 3, which was marked dirty above.
        View level3 = tanks.getChildAt(2).findViewById(R.id.tank_water_level_indicator); // full and dirty
        assertEquals(R.drawable.bgd_water_level_critical, shadowOf(level3.getBackground()).getCreatedFromResId());
    }

    private TextView tankTitle(int tank) {
        // Tanks are numbered 1 to 4; any other number throws. Searching inside the tank's own
        // container picks that tank's title, whereas find("et_tank_title") would return the first
        // one.
        int id = new int[] {R.id.tank_settings_1, R.id.tank_settings_2, R.id.tank_settings_3, R.id.tank_settings_4}[tank - 1];
        return host.current().findViewById(id).findViewById(R.id.et_tank_title);
    }

    @Test
    public void aboutLinksAndConnection() {
        host.tap("About");
        host.idle(3000);
        assertTrue(host.texts().contains("App version: 1.9.0.1137\nLibrary version: 1.2.38"));
        // The list is turned into one string because this text is only part of a longer entry,
        // while contains on the list needs an exact match.
        assertTrue(host.texts().toString().contains("J35(20, A2101JB0001, 1.5.2.4100")); // the monitor's major.minor.revision.build
        host.tap("OK");

        // performClick is used instead of tap because tap idles, and the host would then take the
        // started intent before getNextStartedActivity could read it.
        host.find("Installation guide").performClick();
        Intent guide = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals("https://rvcontrols.example/owner-manual/", guide.getDataString());
        host.tap("Warranty");
        assertTrue(host.current() instanceof RegistrationActivity);
        back();

        assertTrue(host.texts().contains("Paired with CN101234"));
        host.tap("Remove connection");
        assertTrue(host.texts().contains("Remove the connection to this hub?"));
        host.tap("Yes");
        host.idle(2000);
        hub.sync();
        assertFalse(hub.isConnected());
        assertTrue(host.texts().contains("No paired device"));
        // Once the hub is removed, the sensor entry is no longer shown.
        assertFalse(host.texts().contains("Sensor settings")); // the sensor features are off
        host.tap("Scan devices");
        assertTrue(host.current() instanceof HomeActivity);
        assertTrue(host.texts().contains("No hub is connected. Scan for hubs nearby?"));
    }

    @Test
    public void unitsReachTheSensorScreensAndThresholdsTheHub() {
        host.tap("Preferences");
        host.tap("Fahrenheit");
        host.tap("psi");
        back();
        back();
        assertTrue(host.texts().contains("72℉"));
        host.tap("Sensors");
        // The first argument prints the screen's texts if the check fails.
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("39℉", "32 psi", "77℉")));
        back();
        openSettings();
        host.tap("Sensor settings");
        assertTrue(host.texts().containsAll(Arrays.asList("32 psi", "154 °F", "34 °F", "45 °F")));
        press(host.find("pressure_min_incremental_counter"), R.id.incremental_button_component_up_button);
        press(host.find("temperature_max_incremental_counter"), R.id.incremental_button_component_down_button);
        View min = host.find("temp_threshold_min_incremental_counter");
        // Eight steps from 34 would reach 42, but the minimum stops at 40, five below the maximum
        // of 45.
        for (int i = 0; i < 8; i++) press(min, R.id.incremental_button_component_up_button);
        // the fridge's minimum stops five degrees below its maximum
        assertTrue(host.texts().containsAll(Arrays.asList("33 psi", "153 °F", "40 °F", "45 °F")));
        back();
        hub.sync();
        // 33 psi × 6.895 ≈ 227.5, a pressure in kPa.
        assertEquals(227.0, hub.sensors.getThresholds()[0], 0.5); // 33 psi
        // (153 − 32) × 5 / 9 ≈ 67.2 °C.
        assertEquals(67.2, hub.sensors.getThresholds()[1], 0.1); // 153 °F
        // The raw value is in 1/256 °C; dividing by 256 gives °C, and × 9 / 5 + 32 converts to °F,
        // so for example 1138 / 256 ≈ 4.45 °C becomes 40 °F.
        assertEquals(40, Math.round(hub.sensors.getSlot(12).minThreshold / 256.0 * 9 / 5 + 32));
    }

    @After
    public void close() {
        host.close();
        HubHost.close();
    }
}
