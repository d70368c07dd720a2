package au.com.valnetor.local.presentation.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import au.com.valnetor.host.AppHost;
import au.com.valnetor.host.HubHost;
import au.com.valnetor.hub.FakeHub;
import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.presentation.batterylevels.BatteryLevelsActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sensors screen (Home → Sensors) and the battery levels screen (Home → settings → Settings →
 * battery levels) against the hub stand-in, which holds tyres at front left and right, a fridge
 * sensor (4 °C) and a 3.7 kg propane tank (60 %).
 */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
    private final AppHost host = new AppHost();
    private FakeHub hub;

    @Before
    public void connect() {
        hub = HubHost.present(host);
        HubHost.connect(host);
    }

    @After
    public void close() {
        host.close();
        HubHost.close();
    }

    @Test
    public void pairsAndUnpairsTemperatureAndPropaneSensors() {
        assertTrue(host.tap("Sensors") instanceof SensorActivity);
        assertTrue(host.texts().containsAll(List.of("Fridge", "4℃", "3.7 kg", "60%")));

        // The add dialog offers the first free location, Freezer; the hub's new sensor reads 25 °C.
        host.tap("add_temperature_sensor_button");
        assertTrue(host.texts().contains("Freezer"));
        host.tap("pair_sensor_button");
        host.idle(1000);
        assertEquals(4, hub.sensors.getSlot(13).kind);
        assertTrue(host.texts().containsAll(List.of("Fridge", "4℃", "Freezer", "25℃")));

        // Unpair mode, then the fridge's own unpair button: its slot empties, and the add dialog offers it again.
        host.tap("unpair_temperature_sensor_button");
        host.tap("unpair_sensor_button");
        host.idle(1000);
        assertNull(hub.sensors.getSlot(12));
        assertFalse(host.texts().contains("Fridge"));
        host.tap("add_temperature_sensor_button");
        assertTrue(host.texts().contains("Fridge"));
        host.tap("close_icon");

        // A second propane sensor for a large tank, its level from the hub.
        host.tap("add_propane_sensor_button");
        ((Spinner) host.find("sensor_type_spinner")).setSelection(1);
        host.idle(200);
        host.tap("pair_sensor_button");
        host.idle(1000);
        assertEquals(267, hub.sensors.getSlot(19).tankSize);
        hub.updateSensor(19, slot -> slot.level = 24);
        host.idle(1000);
        assertTrue(host.texts().containsAll(List.of("3.7 kg", "60%", "8.5 kg", "20%")));

        host.tap("unpair_propane_sensor_button");
        host.tap("unpair_button");
        host.idle(1000);
        assertNull(hub.sensors.getSlot(18));
        assertFalse(host.texts().contains("3.7 kg"));
    }

    @Test
    public void pairsAndUnpairsTyresAndShowsBatteryLevels() {
        hub.setThresholds(200, 68);
        host.tap("Sensors");
        List<View> tyres = views("tyre_button");
        assertEquals(4, tyres.size());
        tyres.get(2).performClick(); // rear left
        host.idle(1000);
        assertEquals(4, hub.sensors.getSlot(2).location);
        hub.updateSensor(2, slot -> { // 157 kPa and 70 °C, past the 200 kPa and 68 °C limits
            slot.pressureRaw = 50;
            slot.temperatureC = 70;
        });
        host.idle(1000);
        List<View> pressures = views("tyre_pressure"), temperatures = views("tyre_temperature");
        assertEquals(List.of("220 kPa", "157 kPa", "25℃", "70℃"), List.of(text(pressures.get(0)), text(pressures.get(2)),
                text(temperatures.get(0)), text(temperatures.get(2))));
        int warning = ContextCompat.getColor(host.app, R.color.light_orange);
        assertEquals(List.of(false, true, false, true), List.of(color(pressures.get(0)) == warning, color(pressures.get(2)) == warning,
                color(temperatures.get(0)) == warning, color(temperatures.get(2)) == warning));

        // Unpair mode: a paired tyre's button unpairs it, and its card shows no reading.
        host.tap("unpair_tyre_button");
        assertEquals("Unpair", text(views("tyre_button").get(0)));
        views("tyre_button").get(0).performClick();
        host.idle(1000);
        assertNull(hub.sensors.getSlot(0));
        assertEquals("", text(views("tyre_pressure").get(0)));
        assertEquals("220 kPa", text(views("tyre_pressure").get(1)));

        // Battery levels from Settings: each paired sensor's voltage, a low one flagged.
        hub.updateSensor(12, slot -> slot.voltageRaw = 90);
        host.current().onBackPressed();
        host.idle(500);
        host.tap("Settings");
        host.idle(1000);
        assertTrue(host.tap("btn_battery_levels") instanceof BatteryLevelsActivity);
        host.idle(1000);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Front Right: 2.72 V",
                "Rear Left: 2.72 V", "Fridge: 2.12 V, low", "Gas 1: 2.72 V")));
    }

    private List<View> views(String idName) {
        List<View> found = new ArrayList<>();
        collect(host.current().getWindow().getDecorView(), host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName()), found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static int color(View view) {
        return ((TextView) view).getCurrentTextColor();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
