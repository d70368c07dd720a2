/*
 * Shows one text row per sensor battery and rebuilds the rows on each list the view model emits.
 * onCreate inflates the layout, gets the view model through Koin and observes its list. onStart
 * asks the view model to refresh each time the screen becomes visible. A missing voltage shows the
 * unknown-voltage text. A low voltage uses the low text and the warning colour.
 */
package au.com.valnetor.local.presentation.batterylevels;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.text.TextFormattingKt;
import au.com.valnetor.local.presentation.SensorActivity2;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

/**
 * Lists each paired sensor's battery voltage; a low one is marked and drawn in the warning colour.
 */
public final class BatteryLevelsActivity extends SensorActivity2 {
    private BatteryLevelsViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_levels);
        // Koin resolves the view model for this activity, so the same instance is returned when
        // the activity is recreated.
        viewModel = LifecycleOwnerExtKt.getViewModel(this, JvmClassMappingKt.getKotlinClass(BatteryLevelsViewModel.class), null, null);
        LinearLayout batteryLevels = findViewById(R.id.battery_levels);
        // The list LiveData starts with no value, so no rows are drawn until the first slot list
        // has been mapped.
        viewModel.getBatteryLevels().observe(this, levels -> showBatteryLevels(batteryLevels, levels));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so coming back to the screen requests fresh
        // voltages.
        viewModel.refresh();
    }

    private void showBatteryLevels(LinearLayout container, List<BatteryLevelsViewModel.BatteryLevel> levels) {
        // Each emission carries the full list, so old rows are removed first; otherwise rows would
        // pile up on every update.
        container.removeAllViews();
        for (BatteryLevelsViewModel.BatteryLevel level : levels) {
            String name = TextFormattingKt.humanize(String.valueOf(level.getLocation()));
            // A null low flag counts as not low, so a sensor without a voltage is never drawn in
            // the warning colour.
            boolean low = Boolean.TRUE.equals(level.isLow());
            TextView row = new TextView(this);
            // A null voltage gets a format with the name only, and any other voltage gets the name
            // plus the value. For example, a low 2.4 reading picks the low-voltage format with
            // both arguments.
            row.setText(level.getVoltage() == null ? getString(R.string.sensor_voltage_unknown, name)
                    : getString(low ? R.string.sensor_voltage_low : R.string.sensor_voltage, name, level.getVoltage()));
            row.setTextColor(ContextCompat.getColor(this, low ? R.color.light_orange : R.color.title_text_color));
            container.addView(row);
        }
    }
}
