/*
 * Drives the app's sensor jobs through objects taken from the running app's Koin container, and
 * checks each result twice: in the AppStateStore's sensor slots and on the hub model that HubHost
 * serves. The main test calls connect() first; it then pairs and unpairs a tyre, a temperature
 * sensor and a propane sensor, and goes on to thresholds, units and the watchdog on the same
 * connection. The other two tests need no hub connection: one feeds slot responses straight into
 * the StateReducer to check the order of refresh requests, and one checks that SensorPayloadParser
 * rejects short payloads. await() is the shared wait: it polls a condition while idling the host.
 */
package au.com.valnetor.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.com.valnetor.host.AppHost;
import au.com.valnetor.host.HubHost;
import au.com.valnetor.hub.HubSensors;
import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.ValidationResult;
import au.com.valnetor.local.domain.event.ConnectionChangeEvent;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.reducer.StateReducer;
import au.com.valnetor.local.domain.sensor.command.SensorIndexCommand;
import au.com.valnetor.local.domain.sensor.model.PressureUnit;
import au.com.valnetor.local.domain.sensor.model.Sensor;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.model.TemperatureSensorLocation;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.sensor.position.TyreSensorLocation;
import au.com.valnetor.local.domain.sensor.response.SensorSlotResponse;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.parsing.SensorPayloadParser;
import au.com.valnetor.local.preferences.UnitPreferences;
import au.com.valnetor.local.presentation.sensors.tanks.PropaneTankSize;
import au.com.valnetor.local.presentation.sensors.temperature.TemperatureSensorItem;
import au.com.valnetor.local.presentation.sensors.threshold.ThresholdSettingsItem;
import au.com.valnetor.local.presentation.sensors.tyre.TireGroup;
import au.com.valnetor.local.presentation.sensors.tyre.TirePairingState;
import au.com.valnetor.local.presentation.sensors.tyre.TireSensorItem;
import au.com.valnetor.local.presentation.sensors.viewmodels.PropaneSensorViewModel;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorCardsViewModel;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorsViewModel;
import au.com.valnetor.local.presentation.settings.preferences.UserPreferencesViewModel;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsController;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsViewModel;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.StepDirection;
import au.com.valnetor.local.startup.WatchdogStarter;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/**
 * The sensor jobs through the Koin-wired use cases and view models the app starts, against the hub
 * stand-in reached through the app's own connection (CanConnectionHandler, GATT, HubSensors).
 */
@RunWith(RobolectricTestRunner.class)
public class SensorJobsTest {
    /**
     * One host per test instance; close() shuts it after every test, whether or not the hub was
     * connected.
     */
    private final AppHost host = new AppHost();
    /**
     * Set only by connect(), so it stays null in the two tests that never connect.
     */
    private HubSensors hub;

    /**
     * Resolves by Kotlin class, with no qualifier and no parameters, from the global Koin context,
     * so it returns whatever the started app registered; Koin must already be running.
     */
    private static <T> T get(Class<T> type) {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Checks the condition, then idles the host 200 ms per round; it fails on the first false
     * check once waited passes 20000, that is after 101 idles (20.2 s), and puts the store state
     * in the message.
     */
    private void await(String what, BooleanSupplier condition) {
        for (int waited = 0; !condition.getAsBoolean(); waited += 200) {
            if (waited > 20000) fail("Timed out waiting for " + what + ": " + get(AppStateStore.class).getState());
            host.idle(200);
        }
    }

    /**
     * Reads the store's current state on every call, so lambdas passed to await see fresh slots
     * rather than a snapshot.
     */
    private List<SensorSlot> slots() {
        return get(AppStateStore.class).getState().getSensorSlots();
    }

    /**
     * Looks up by list position in getSensorSlots(); the tests pass slot numbers here, so they
     * rely on position and number matching.
     */
    private SensorAssignment slot(int index) {
        return slots().get(index).getSlotValue();
    }

    /** Launch, Skip, Scan, tap the hub; the app then refreshes every sensor slot and the thresholds. */
    private void connect() {
        // The hub must be present before connect is called, and its sensors are kept for the
        // hub-side asserts.
        hub = HubHost.present(host).sensors;
        HubHost.connect(host);
        // Slots whose index maps to no SensorKind are ignored; the wait ends once no known slot is
        // still Unassigned (Unknown counts as answered).
        await("every sensor slot answered", () -> slots().stream()
                .noneMatch(s -> SensorKind.Companion.fromCode(s.getSensorIndex()) != null && s.getSlotValue() == SensorAssignment.Unassigned.INSTANCE));
    }

    @After
    public void close() {
        // The app host is closed before the hub side.
        host.close();
        HubHost.close();
    }

    @Test
    public void sensorJobsAgainstTheHub() {
        connect();
        // Only these twelve indexes are checked; the other slots are left alone.
        for (int i : new int[] {0, 1, 2, 3, 4, 5, 12, 13, 14, 15, 18, 19}) { // the tyre, temperature and propane slots
            // Only slots 0, 1, 12 and 18 are expected to be paired right after connecting.
            boolean paired = i == 0 || i == 1 || i == 12 || i == 18;
            assertEquals("slot " + i, paired, slot(i) instanceof SensorAssignment.Assigned);
            // An empty slot after the refresh must read Unknown, not Unassigned; a leftover
            // Unassigned means it was never answered.
            if (!paired) assertEquals("slot " + i, SensorAssignment.Unknown.INSTANCE, slot(i));
        }
        SensorCardsViewModel tyres = get(SensorCardsViewModel.class);
        SensorsViewModel temperatures = get(SensorsViewModel.class);
        PropaneSensorViewModel propane = get(PropaneSensorViewModel.class);

        assertEquals(Integer.valueOf(2), tyres.getSensorLabelRes(TyreSensorLocation.REAR_LEFT));
        await("tyre paired", () -> slot(2) instanceof SensorAssignment.Assigned);
        assertEquals(TyreSensorLocation.REAR_LEFT, ((Sensor.TyreSensor) ((SensorAssignment.Assigned) slot(2)).getSensor()).getLocation());
        // The hub side must agree: its slot 2 now holds a tyre.
        assertEquals(HubSensors.TYRE, hub.getSlot(2).kind);
        assertEquals(TirePairingState.PAIRED, tyre(tyres, TyreSensorLocation.REAR_LEFT).getPairingState());

        temperatures.pairSensor(TemperatureSensorLocation.TEMP_2);
        await("temperature sensor paired", () -> slot(13) instanceof SensorAssignment.Assigned);
        // TEMP_2 reaches the hub as location 3.
        assertEquals(3, hub.getSlot(13).location);
        // the view model hears of the pairing on the store's own thread, after the slot changes
        await("temperature pairing complete", () -> Boolean.TRUE.equals(temperatures.getPairingComplete().getValue()));

        propane.pairSensor(PropaneTankSize.LARGE);
        await("propane sensor paired", () -> slot(19) instanceof SensorAssignment.Assigned);
        // The LARGE tank size reaches the hub as 267, in slot 19 at location 1.
        assertEquals(1, hub.getSlot(19).location);
        assertEquals(267, hub.getSlot(19).tankSize);

        tyres.togglePairing();
        // Lets the toggle reach the cards before tyre() reads them, so the click below acts in
        // unpair mode.
        host.idle(300);
        ((TireSensorItem.TireWithData) tyre(tyres, TyreSensorLocation.REAR_LEFT)).onButtonClick();
        temperatures.toggleUnpairing();
        // Same wait for the temperature rows before reading them.
        host.idle(300);
        // Stays null if no row for TEMP_2 is found, and then the copy below throws a
        // NullPointerException.
        TemperatureSensorItem temp2 = null;
        for (TemperatureSensorItem item : temperatures.getSensorItems().getValue()) {
            if (item.getTemperatureSensorLocation() == TemperatureSensorLocation.TEMP_2) temp2 = item;
        }
        // A copy of the row that differs only in its unpair listener.
        TemperatureSensorItem sameRow = new TemperatureSensorItem(temp2.getTemperatureSensorLocation(),
                temp2.getTemperature(), temp2.isUnpairing(), temp2.getShowWarning(), temp2.isDisabled(), () -> Unit.INSTANCE);
        // Equal hashes show that the listener takes no part in the row's hash.
        assertEquals(temp2.hashCode(), sameRow.hashCode()); // equal rows whatever their listener
        temp2.getUnpairListener().invoke();
        // Propane is unpaired by slot number, not by location.
        propane.unpairSensor(19);
        // All three unpairs must land; on the hub their slots then read null.
        await("all three unpaired", () -> slot(2) == SensorAssignment.Unknown.INSTANCE
                && slot(13) == SensorAssignment.Unknown.INSTANCE && slot(19) == SensorAssignment.Unknown.INSTANCE);
        assertNull(hub.getSlot(2));
        assertNull(hub.getSlot(13));
        assertNull(hub.getSlot(19));
        // Unpairing must not touch the four sensors that were paired at connect.
        for (int i : new int[] {0, 1, 12, 18}) assertTrue("slot " + i, slot(i) instanceof SensorAssignment.Assigned);

        // Runs on the same connection; see the note on the method below.
        thresholdsAndAlarmsAreClampedAndSentUnitsSavedInvalidOnesRewritten();
    }

    /** On the same connection: each app start in one JVM leaves static state behind (one connected test a class). */
    private void thresholdsAndAlarmsAreClampedAndSentUnitsSavedInvalidOnesRewritten() {
        // temperature alarms: FRIDGE holds 1..7 °C; the minimum stays 5° under the maximum
        SensorSettingsViewModel alarms = get(SensorSettingsViewModel.class);
        // Rows arrive asynchronously, so the wait needs both a value and a non-empty list.
        await("alarm rows", () -> alarms.getSensorItems().getValue() != null && !alarms.getSensorItems().getValue().isEmpty());
        // Row 0 is taken as the fridge. Each listener call is followed by a fresh read of the row,
        // so the next listener acts on the current row.
        ThresholdSettingsItem fridge = alarms.getSensorItems().getValue().get(0);
        fridge.getMinChangeListener().onIncrement();
        fridge = alarms.getSensorItems().getValue().get(0);
        fridge.getMinChangeListener().onIncrement();
        fridge = alarms.getSensorItems().getValue().get(0);
        fridge.getMaxChangeListener().onDecrement();
        fridge = alarms.getSensorItems().getValue().get(0);
        assertEquals("2 °C", fridge.getMinData().getValueText());
        fridge.getMaxChangeListener().onIncrement();
        alarms.saveTempSensors();
        // The hub holds these limits in 1/256 °C, so 8 °C arrives as 8 × 256 = 2048 and 2 °C as
        // 512.
        await("alarms on the hub", () -> hub.getSlot(12).maxThreshold == 8 * 256);
        assertEquals(2 * 256, hub.getSlot(12).minThreshold);

        // TPMS limits in kPa and °C: 100..620 kPa, 32..93 °C
        SensorSettingsController tpms = get(SensorSettingsController.class);
        // Lets the controller settle before it is stepped.
        host.idle(200);
        // Twenty steps down, with an idle after each, are enough to reach the 100 kPa floor, and
        // thirty steps up reach the 93 °C ceiling; the disabled buttons below prove both clamps.
        for (int i = 0; i < 20; i++) { tpms.onPressureChange(StepDirection.DECREMENT); host.idle(0); }
        for (int i = 0; i < 30; i++) { tpms.onTemperatureChange(StepDirection.INCREMENT); host.idle(0); }
        host.idle(200);
        assertFalse(tpms.getPressureControls().getValue().isDecrementEnabled());
        assertFalse(tpms.getTemperatureControls().getValue().isIncrementEnabled());
        tpms.sendSettings();
        // Index 0 of the hub thresholds is pressure in kPa and index 1 is temperature in °C.
        await("thresholds on the hub", () -> hub.getThresholds()[0] == 100);
        assertEquals(93, hub.getThresholds()[1], 0.01);

        // units saved and read back; the limits then step and clamp in psi and °F: 14..90 psi, 90..200 °F
        UserPreferencesViewModel units = get(UserPreferencesViewModel.class);
        units.selectPressureScale(R.id.preference_settings_radio_btn_psi);
        units.selectTemperatureScale(R.id.fahrenheit);
        // A new UnitPreferences on the app context reads back what the selections persisted.
        UnitPreferences saved = new UnitPreferences(host.app);
        assertEquals(PressureUnit.PSI, saved.getPressureUnit());
        assertEquals(TemperatureUnit.FAHRENHEIT, saved.getTemperatureScale());
        // Fetched again and idled so the stepping below happens in psi and °F.
        tpms = get(SensorSettingsController.class);
        host.idle(200);
        // Eighty psi steps and ten °F steps overshoot both ceilings, which clamp at 90 psi and 200
        // °F.
        for (int i = 0; i < 80; i++) { tpms.onPressureChange(StepDirection.INCREMENT); host.idle(0); }
        for (int i = 0; i < 10; i++) { tpms.onTemperatureChange(StepDirection.INCREMENT); host.idle(0); }
        host.idle(200);
        assertFalse(tpms.getPressureControls().getValue().isIncrementEnabled());
        assertEquals("90 psi", tpms.getPressureControls().getValue().getValueText());
        assertEquals("200 °F", tpms.getTemperatureControls().getValue().getValueText());
        tpms.sendSettings();
        // The hub still stores kPa: 90 psi is about 620.5 kPa, which passes 600, and 200 °F is
        // about 93.3 °C.
        await("psi thresholds on the hub", () -> hub.getThresholds()[0] > 600);
        host.idle(500);
        // After the idle, the settings echoed back from the hub must both validate in the store.
        TyreThresholds echoed = get(AppStateStore.class).getState().getCommonAppSettings();
        assertTrue(echoed.toString(), echoed.getMinimumThresholdTyrePressure() instanceof ValidationResult.Valid
                && echoed.getMaximumThresholdTyreTemperature() instanceof ValidationResult.Valid);
        // Switches back to kPa and °C, so the watchdog step reads its limits in those units, and
        // checks that the switch persisted.
        units.selectPressureScale(R.id.preference_settings_radio_btn_kpa);
        units.selectTemperatureScale(R.id.celsius);
        assertEquals(PressureUnit.KPA, new UnitPreferences(host.app).getPressureUnit());

        // the watchdog rewrites an invalid limit and keeps the valid one
        new WatchdogStarter(host.app, true).start();
        // 300 kPa is inside 100..620, while 120 °C is above the 93 °C ceiling, so only the
        // temperature is invalid.
        HubHost.hub.setThresholds(300, 120);
        HubHost.hub.sync(); // the hub holds the invalid limit before the watchdog is awaited
        await("temperature limit rewritten", () -> hub.getThresholds()[1] < 100);
        assertEquals(68.333, hub.getThresholds()[1], 0.01);
        assertEquals(300, hub.getThresholds()[0], 0.01);
    }

    /**
     * Idles first so the cards reflect recent changes, then returns the first card at the
     * location; it fails with AssertionError if no card matches.
     */
    private TireSensorItem tyre(SensorCardsViewModel tyres, TyreSensorLocation location) {
        host.idle(200);
        for (TireGroup group : tyres.getSensorCards().getValue()) {
            for (TireSensorItem item : group.getTireItems()) if (item.getTireLocation() == location) return item;
        }
        throw new AssertionError("No card for " + location);
    }

    @Test
    public void refreshWaitsForTheLastSlotOfEachKind() {
        // Records the index of each SensorIndexCommand the app sends while the subscription is
        // active.
        List<Integer> sent = new ArrayList<>();
        Disposable commands = HubCommunicator.getCommandObservable().subscribe(c -> {
            if (c instanceof SensorIndexCommand) sent.add(((SensorIndexCommand) c).getIndex());
        });
        StateReducer reducer = get(StateReducer.class);
        // The connection is marked up first, and the idle lets that settle before the refresh
        // starts.
        reducer.dispatch(new ConnectionChangeEvent(true));
        host.idle(100);
        get(RefreshSensorUseCase.class).refresh();
        // Answers only slots 0..4: requests for 0..5 are already out, and none for the next kind
        // follow yet.
        for (int i = 0; i < 5; i++) reducer.dispatch(new SensorSlotResponse(new SensorSlot(i, SensorAssignment.Unknown.INSTANCE), null));
        assertEquals(List.of(0, 1, 2, 3, 4, 5), sent);
        // Answering slot 5, the last slot of the first kind, releases the requests for 12..15.
        reducer.dispatch(new SensorSlotResponse(new SensorSlot(5, SensorAssignment.Unknown.INSTANCE), null));
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 12, 13, 14, 15), sent);
        // The command observable is reached through the class, not an instance, so the
        // subscription is disposed to keep it from outliving this test.
        commands.dispose();
    }

    @Test
    public void payloadTooShortForItsKindIsRejected() {
        // Each array is the exact length its kind needs. Byte 1 holds the kind code (1, 4 and 3
        // here) and byte 0 holds the slot index (0, 12 and 18).
        byte[] tyre = new byte[17], temperature = new byte[19], propane = new byte[20];
        tyre[1] = 1;
        temperature[0] = 12;
        temperature[1] = 4;
        propane[0] = 18;
        propane[1] = 3;
        for (byte[] payload : new byte[][] {tyre, temperature, propane}) {
            // The full length must parse into an Assigned slot.
            assertTrue(SensorPayloadParser.parse(payload).getValue().getSlotValue() instanceof SensorAssignment.Assigned);
            try {
                // One byte shorter must throw, and any RuntimeException counts as the rejection.
                SensorPayloadParser.parse(java.util.Arrays.copyOf(payload, payload.length - 1));
                fail("parsed a short payload of kind " + payload[1]);
            } catch (RuntimeException expected) {
            }
        }
    }
}
