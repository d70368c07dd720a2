/*
 * Shows the sensor settings screen, where the user steps the minimum pressure, the maximum
 * temperature and each temperature sensor's thresholds, and where changes are committed on
 * leaving. onCreate inflates the layout, subscribes to the controller's pressure and temperature
 * controls and to the sensor view model's row list, then wires the back button and the toolbar.
 * Counter taps go to the view models as a StepDirection, and the view models emit fresh controls
 * or rows that are bound back into the views. onStart asks the controller to refresh. Every exit
 * path calls commitChanges, which sends the controller settings and saves the temperature sensors,
 * before the activity closes.
 */
package au.com.valnetor.local.presentation.settings.sensorsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.presentation.SensorActivity2;
import au.com.valnetor.local.presentation.sensors.threshold.ThresholdStackAdapter;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsController;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsViewModel;
import au.com.valnetor.local.presentation.utils.ViewUtils;
import au.com.valnetor.local.presentation.utils.widgets.StackView;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.IncrementalControl;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.IncrementalStepComponent;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.StepDirection;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.ValueChangeListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Collection;
import java.util.List;

public final class SensorSettingsActivity extends SensorActivity2 {
    /**
     * Resolved on the first call to getViewModel() through Koin, with this activity as lifecycle
     * owner and no qualifier or parameters; getViewModel() casts the result to
     * SensorSettingsController.
     */
    private final Lazy settingsViewModel$delegate = LazyKt.lazy((Function0) new SettingsViewModelFactory(this, null, null));
    private final Lazy sensorViewModel$delegate = LazyKt.lazy((Function0) new SensorViewModelFactory(this, null, null));
    /**
     * The adapter is created lazily because its factory calls findViewById. The first access must
     * come after setContentView, or the lookup returns null and the non-null check throws. Here it
     * is first reached from the sensor list observer, which LiveData only calls once the activity
     * has started.
     */
    private final Lazy tempSensorAdapter$delegate = LazyKt.lazy((Function0) new TempSensorAdapterFactory());

    private final SensorSettingsController getViewModel() {
        return (SensorSettingsController) settingsViewModel$delegate.getValue();
    }

    /**
     * The toolbar's navigation icon behaves like the back button: it saves, then finishes.
     */
    private static final void onToolbarNavigationClicked(SensorSettingsActivity this_, View it) {
        Intrinsics.checkNotNullParameter(this_, "this$0");
        this_.saveAndFinish();
    }

    private static final void bindPressureMinControl(SensorSettingsActivity this_, IncrementalControl it) {
        Intrinsics.checkNotNullParameter(this_, "this$0");
        // The counter view is looked up again for every emitted control, and the new control
        // replaces whatever the component showed before.
        IncrementalStepComponent incrementalStepComponent = (IncrementalStepComponent) this_.findViewById(R.id.pressure_min_incremental_counter);
        Intrinsics.checkNotNullExpressionValue(it, "it");
        incrementalStepComponent.setComponentItem(it);
    }

    private static final void bindTemperatureMaxControl(SensorSettingsActivity this_, IncrementalControl it) {
        Intrinsics.checkNotNullParameter(this_, "this$0");
        IncrementalStepComponent incrementalStepComponent = (IncrementalStepComponent) this_.findViewById(R.id.temperature_max_incremental_counter);
        Intrinsics.checkNotNullExpressionValue(it, "it");
        incrementalStepComponent.setComponentItem(it);
    }

    /**
     * The whole temperature section is hidden when the list is empty and shown otherwise, and the
     * adapter always gets the list. For example, an empty list hides the section and clears the
     * adapter's items.
     */
    private static final void bindTempSensors(SensorSettingsActivity this_, List it) {
        Intrinsics.checkNotNullParameter(this_, "this$0");
        LinearLayout linearLayout = (LinearLayout) this_.findViewById(R.id.temperature_sensor_settings_section);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "temperature_sensor_settings_section");
        View view = (View) linearLayout;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        ViewUtils.setVisible(view, !((Collection) it).isEmpty());
        this_.getTempSensorAdapter().setItems(it);
    }

    private static final void onBackButtonClicked(SensorSettingsActivity this_, View it) {
        Intrinsics.checkNotNullParameter(this_, "this$0");
        this_.saveAndFinish();
    }

    private final void observeTempSensors() {
        getSensorViewModel().getSensorItems().observe(this, list -> bindTempSensors(this, list));
    }

    private final SensorSettingsViewModel getSensorViewModel() {
        return (SensorSettingsViewModel) sensorViewModel$delegate.getValue();
    }

    private final ThresholdStackAdapter getTempSensorAdapter() {
        return (ThresholdStackAdapter) tempSensorAdapter$delegate.getValue();
    }

    /**
     * Data moves in a loop. The controller emits an IncrementalControl that is bound into a
     * counter, and a counter tap calls back with a direction so the controller can recompute and
     * emit again. setContentView must already have run, because the counters are looked up here.
     */
    private final void setupListeners() {
        getViewModel().getPressureControls().observe(this, (Observer<IncrementalControl>) control -> bindPressureMinControl(this, control));
        getViewModel().getTemperatureControls().observe(this, (Observer<IncrementalControl>) control -> bindTemperatureMaxControl(this, control));
        ((IncrementalStepComponent) findViewById(R.id.pressure_min_incremental_counter)).setComponentValueChangeListener(new ValueChangeListener() {
            @Override
            public void onDecrement() {
                SensorSettingsActivity.this.getViewModel().onPressureChange(StepDirection.DECREMENT);
            }

            @Override
            public void onIncrement() {
                SensorSettingsActivity.this.getViewModel().onPressureChange(StepDirection.INCREMENT);
            }
        });
        ((IncrementalStepComponent) findViewById(R.id.temperature_max_incremental_counter)).setComponentValueChangeListener(new ValueChangeListener() {
            @Override
            public void onDecrement() {
                SensorSettingsActivity.this.getViewModel().onTemperatureChange(StepDirection.DECREMENT);
            }

            @Override
            public void onIncrement() {
                SensorSettingsActivity.this.getViewModel().onTemperatureChange(StepDirection.INCREMENT);
            }
        });
    }

    /**
     * The back button and the toolbar may each be absent from the layout. The null checks let the
     * screen work without either one, and a missing toolbar also leaves the support action bar
     * unset.
     */
    private final void bindUi() {
        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(view -> onBackButtonClicked(this, view));
        }
        View findViewById = findViewById(R.id.toolbar);
        if (findViewById != null) {
            Toolbar toolbar = (Toolbar) findViewById;
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            ActionBar supportActionBar2 = getSupportActionBar();
            if (supportActionBar2 != null) {
                supportActionBar2.setDisplayShowHomeEnabled(true);
            }
            toolbar.setNavigationOnClickListener(view -> onToolbarNavigationClicked(this, view));
        }
    }

    /**
     * Changes are committed before finish(), so the view models are still live when the send and
     * save calls run.
     */
    private final void saveAndFinish() {
        commitChanges();
        finish();
    }

    private final void commitChanges() {
        getViewModel().sendSettings();
        getSensorViewModel().saveTempSensors();
    }

    /**
     * System back commits the same way as the on-screen buttons, but leaves the closing to the
     * superclass instead of calling finish() directly.
     */
    @Override
    public void onBackPressed() {
        commitChanges();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the next two calls, since both of them look up views by
        // id.
        setContentView(R.layout.activity_status_settings);
        setupListeners();
        observeTempSensors();
        bindUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, including a return from another screen, so the controller
        // reloads its values each time the screen becomes visible.
        getViewModel().refresh();
    }

    /**
     * Serves as the Function0 behind tempSensorAdapter$delegate. As an inner class, its
     * findViewById call resolves against the enclosing activity.
     */
    final class TempSensorAdapterFactory extends Lambda implements Function0 {

        TempSensorAdapterFactory() {
            super(0);
        }

        public final ThresholdStackAdapter invoke() {
            View findViewById = findViewById(R.id.temp_sensor_threshold_recycler);
            Intrinsics.checkNotNullExpressionValue(findViewById, "temp_sensor_threshold_recycler");
            return new ThresholdStackAdapter((StackView) findViewById);
        }
    }
}
