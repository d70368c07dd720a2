/*
 * Drives three sections on one screen, each backed by its own view model: temperature sensors,
 * tyre cards and propane tanks. onCreate wires each section's buttons and lists to LiveData from
 * its view model, and onStart requests fresh tyre limits and propane slots. The temperature and
 * propane sections each open an AddSensorDialog that is held in a field only while it is showing.
 * The pairing message and completion observers act on that dialog only when it exists, and
 * dismissing it clears the field and resets pairing in the view model. Tyre cards are rebuilt from
 * scratch each time new groups arrive.
 */
package au.com.valnetor.local.presentation.sensors;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.sensor.model.TemperatureSensorLocation;
import au.com.valnetor.local.presentation.SensorActivity2;
import au.com.valnetor.local.presentation.sensors.buttons.ButtonPair;
import au.com.valnetor.local.presentation.sensors.tanks.PropaneTankSize;
import au.com.valnetor.local.presentation.sensors.tanks.TankListAdapter;
import au.com.valnetor.local.presentation.sensors.temperature.TemperatureSensorAdapter;
import au.com.valnetor.local.presentation.sensors.tyre.SensorButtonConfiguration;
import au.com.valnetor.local.presentation.sensors.tyre.TireGroup;
import au.com.valnetor.local.presentation.sensors.tyre.TireSensorItem;
import au.com.valnetor.local.presentation.sensors.tyre.TyreSensorViewData;
import au.com.valnetor.local.presentation.sensors.viewmodels.PropaneSensorViewModel;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorCardsViewModel;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorsViewModel;
import au.com.valnetor.local.presentation.utils.dialogs.AddSensorDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

/**
 * The sensors screen: temperature sensors, tyre cards and propane tanks, each with its own pair and
 * unpair buttons. Pairing a temperature or propane sensor goes through an AddSensorDialog, a tyre
 * through its own button.
 */
public final class SensorActivity extends SensorActivity2 {
    private final TemperatureSensorAdapter temperatureSensorAdapter = new TemperatureSensorAdapter();
    private final TankListAdapter tankListAdapter = new TankListAdapter();
    private SensorsViewModel sensorsViewModel;
    private SensorCardsViewModel sensorCardsViewModel;
    private PropaneSensorViewModel propaneSensorViewModel;
    /**
     * Null while no dialog is open; the observers below check for null, so updates that arrive
     * with no dialog open are dropped.
     */
    private AddSensorDialog<TemperatureSensorLocation> temperatureDialog;
    private AddSensorDialog<PropaneTankSize> propaneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensors);
        // Three separate view models are resolved here, one for each section of the screen.
        sensorsViewModel = resolveViewModel(SensorsViewModel.class);
        sensorCardsViewModel = resolveViewModel(SensorCardsViewModel.class);
        propaneSensorViewModel = resolveViewModel(PropaneSensorViewModel.class);

        RecyclerView temperatureSensors = findViewById(R.id.temperature_sensors);
        temperatureSensors.setLayoutManager(new LinearLayoutManager(this));
        temperatureSensors.setAdapter(temperatureSensorAdapter);
        Button addTemperatureSensor = findViewById(R.id.add_temperature_sensor_button);
        Button unpairTemperatureSensor = findViewById(R.id.unpair_temperature_sensor_button);
        addTemperatureSensor.setOnClickListener(view -> openTemperatureDialog());
        // This button only switches the temperature view model into or out of unpairing mode; the
        // unpairing itself happens elsewhere.
        unpairTemperatureSensor.setOnClickListener(view -> sensorsViewModel.toggleUnpairing());
        sensorsViewModel.getSensorItems().observe(this, temperatureSensorAdapter::setItems);
        // The primary button of the pair is the add button and the secondary one is unpair, as
        // bindButtons maps them.
        sensorsViewModel.getPairingState().observe(this, buttons -> bindButtons(buttons, addTemperatureSensor, unpairTemperatureSensor));
        sensorsViewModel.getPairingMessage().observe(this, state -> {
            if (temperatureDialog != null) {
                temperatureDialog.setButtonState(state);
            }
        });
        // Dismissing runs the dialog's dismiss listener, which clears the field and calls
        // resetPairing.
        sensorsViewModel.getPairingComplete().observe(this, complete -> {
            if (complete && temperatureDialog != null) {
                temperatureDialog.dismiss();
            }
        });

        LinearLayout tyreGroups = findViewById(R.id.tyre_groups);
        Button unpairTyre = findViewById(R.id.unpair_tyre_button);
        // The tyre section has only an unpair-style button, so only the secondary half of the card
        // mode is bound.
        unpairTyre.setOnClickListener(view -> sensorCardsViewModel.togglePairing());
        sensorCardsViewModel.getSensorCardMode().observe(this, buttons -> bindButton(unpairTyre, buttons.getSecondary()));
        sensorCardsViewModel.getSensorCards().observe(this, groups -> showTyreGroups(tyreGroups, groups));
        // The emitted location is not used; every emission shows the same timeout toast.
        sensorCardsViewModel.getSensorLocation().observe(this, location -> Toast.makeText(this, R.string.pairing_failed_timeout, Toast.LENGTH_SHORT).show());

        RecyclerView propaneTanks = findViewById(R.id.propane_tanks);
        propaneTanks.setLayoutManager(new LinearLayoutManager(this));
        propaneTanks.setAdapter(tankListAdapter);
        // The adapter supplies the slot index of the row tapped, and it is passed on unchanged.
        tankListAdapter.setOnUnpairListener(slotIndex -> {
            propaneSensorViewModel.unpairSensor(slotIndex);
            return null; // the result type is kotlin.Unit, which the adapter ignores
        });
        Button addPropaneSensor = findViewById(R.id.add_propane_sensor_button);
        Button unpairPropaneSensor = findViewById(R.id.unpair_propane_sensor_button);
        addPropaneSensor.setOnClickListener(view -> openPropaneDialog());
        unpairPropaneSensor.setOnClickListener(view -> propaneSensorViewModel.toggleUnpairing());
        propaneSensorViewModel.getTanks().observe(this, tankListAdapter::setItems);
        // While unpairing mode is on, the adapter receives true, and the tank rows switch to their
        // unpairing look.
        propaneSensorViewModel.getUnpairing().observe(this, tankListAdapter::setPaired);
        propaneSensorViewModel.getPairingState().observe(this, buttons -> bindButtons(buttons, addPropaneSensor, unpairPropaneSensor));
        propaneSensorViewModel.getPairingMessage().observe(this, state -> {
            if (propaneDialog != null) {
                propaneDialog.setButtonState(state);
            }
        });
        propaneSensorViewModel.getPairingComplete().observe(this, complete -> {
            if (complete && propaneDialog != null) {
                propaneDialog.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tyre limits and the propane slots are asked for again each time the screen shows.
        sensorCardsViewModel.refreshSettings();
        propaneSensorViewModel.refresh();
    }

    /**
     * A generic helper so each of the three view models is resolved the same way through Koin.
     */
    private <T extends ViewModel> T resolveViewModel(Class<T> type) {
        return LifecycleOwnerExtKt.getViewModel(this, JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Offers the free locations; closing the dialog stops a pairing still running.
     */
    private void openTemperatureDialog() {
        // A new dialog is made on each open, replacing any reference to an earlier one.
        temperatureDialog = new AddSensorDialog<>(this);
        temperatureDialog.setSelectionListener(location -> {
            sensorsViewModel.pairSensor(location);
            return Unit.INSTANCE;
        });
        // The field is cleared before resetPairing, so updates caused by the reset no longer reach
        // the closed dialog.
        temperatureDialog.setDismissListener(() -> {
            temperatureDialog = null;
            sensorsViewModel.resetPairing();
            return Unit.INSTANCE;
        });
        temperatureDialog.show();
        // Takes the current LiveData values; these can be null if the view model has not emitted
        // yet.
        temperatureDialog.setSensorOptions(sensorsViewModel.getAvailableLocations().getValue());
        // Shows the current pairing message at once, so a pairing already in progress is reflected
        // as soon as the dialog opens.
        temperatureDialog.setButtonState(sensorsViewModel.getPairingMessage().getValue());
    }

    /**
     * Offers the tank sizes; closing the dialog stops a pairing still running.
     */
    private void openPropaneDialog() {
        propaneDialog = new AddSensorDialog<>(this);
        propaneDialog.setSelectionListener(tankSize -> {
            propaneSensorViewModel.pairSensor(tankSize);
            return Unit.INSTANCE;
        });
        propaneDialog.setDismissListener(() -> {
            propaneDialog = null;
            propaneSensorViewModel.resetPairing();
            return Unit.INSTANCE;
        });
        propaneDialog.show();
        // Propane offers the fixed list of tank sizes instead of free locations.
        propaneDialog.setSensorOptions(PropaneTankSize.Companion.getSizes());
        propaneDialog.setButtonState(propaneSensorViewModel.getPairingMessage().getValue());
    }

    private static void bindButtons(ButtonPair buttons, Button primary, Button secondary) {
        bindButton(primary, buttons.getPrimary());
        bindButton(secondary, buttons.getSecondary());
    }

    private static void bindButton(Button button, SensorButtonConfiguration configuration) {
        button.setText(configuration.getButtonTextId());
        button.setEnabled(configuration.isButtonEnabled());
        button.setAlpha(configuration.getButtonAlpha());
        // When the configuration gives no background, the button keeps the one it already has.
        if (configuration.getButtonBackground() != null) {
            button.setBackgroundResource(configuration.getButtonBackground());
        }
    }

    /**
     * Rebuilds the cards: one row of tyres, left to right, under each group's label.
     */
    private void showTyreGroups(LinearLayout container, List<TireGroup> groups) {
        container.removeAllViews();
        for (TireGroup group : groups) {
            // Inflated without attaching, so the container's layout parameters apply; the view is
            // added after its tyres are filled in.
            View groupView = getLayoutInflater().inflate(R.layout.item_tyre_group, container, false);
            // Spacing is scaled by the screen density to get pixels; for example, 16 at density
            // 2.0 gives 32 px of top padding.
            groupView.setPadding(0, (int) (group.getSpacing() * getResources().getDisplayMetrics().density), 0, 0);
            ((TextView) groupView.findViewById(R.id.tyre_group_label)).setText(group.getLabelId());
            LinearLayout tyres = groupView.findViewById(R.id.tyre_group_tyres);
            // Tyres are added in list order, which gives the left-to-right order of the row.
            for (TireSensorItem tyre : group.getTireItems()) {
                tyres.addView(tyreView(tyres, tyre));
            }
            container.addView(groupView);
        }
    }

    private View tyreView(ViewGroup parent, TireSensorItem tyre) {
        View view = getLayoutInflater().inflate(R.layout.item_tyre_sensor, parent, false);
        view.setBackgroundResource(tyre.getBackgroundColorId());
        ((ImageView) view.findViewById(R.id.tyre_icon)).setImageResource(tyre.getIconId());
        Button button = view.findViewById(R.id.tyre_button);
        button.setText(tyre.getTextId());
        button.setBackgroundResource(tyre.getButtonBackgroundId());
        button.setAlpha(tyre.getButtonAlpha());
        button.setEnabled(tyre.isEnabled());
        // Only tyres with data get a click action and readings; the other kinds keep the texts
        // from the layout.
        if (tyre instanceof TireSensorItem.TireWithData) {
            TireSensorItem.TireWithData tyreWithData = (TireSensorItem.TireWithData) tyre;
            button.setOnClickListener(clicked -> tyreWithData.onButtonClick());
            TyreSensorViewData reading = tyreWithData.getSensorViewData();
            // A null reading leaves the pressure and temperature views as they were inflated.
            if (reading != null) {
                showReading(view.findViewById(R.id.tyre_pressure), reading.getPressureText(), reading.isPressureLow());
                showReading(view.findViewById(R.id.tyre_temperature), reading.getTemperatureText(), reading.isTemperatureHigh());
            }
        }
        return view;
    }

    /**
     * The out-of-limit flag switches the text from the title colour to the warning colour.
     */
    private void showReading(TextView textView, String text, boolean outOfLimit) {
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, outOfLimit ? R.color.light_orange : R.color.title_text_color));
    }
}
