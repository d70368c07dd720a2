/*
 * Shows temperature and pressure scale choices as two radio groups and keeps them in step with a
 * view model. The view model's LiveData restores the checked button in each group. Each check
 * change is sent back to the view model, which converts the button id to a unit. The toolbar's
 * navigation button and a separate back button both close the screen.
 */
package au.com.valnetor.local.presentation.settings.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import au.com.valnetor.jhub.mobile.R;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * User Preferences screen.
 */
public final class UserPreferencesActivity extends AppCompatActivity {

    /**
     * Resolved on the first getValue, which happens in onCreate; after that the lazy holder
     * returns the same instance.
     */
    private final Lazy viewModel;

    public UserPreferencesActivity() {
        LifecycleOwner owner = this;
        org.koin.core.qualifier.Qualifier qualifier = (org.koin.core.qualifier.Qualifier) null;
        Function0 parameters = (Function0) null;
        // The null qualifier and null parameters make Koin resolve the unqualified
        // UserPreferencesViewModel definition with no extra arguments.
        this.viewModel = LazyKt.lazy((Function0) (new ViewModelInitializer(owner, qualifier, parameters)));
    }

    private final UserPreferencesViewModel getViewModel() {
        return (UserPreferencesViewModel) this.viewModel.getValue();
    }

    /**
     * Does nothing when there is no support action bar; otherwise it shows the navigation icon
     * that the toolbar listener set in onCreate responds to.
     */
    private final void configureActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_preferences);
        final UserPreferencesActivity activity = UserPreferencesActivity.this;
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // Without a toolbar in the layout, no support action bar is set here and no navigation
        // listener is attached.
        if (toolbar != null) {
            this.setSupportActionBar((Toolbar) toolbar);
            this.configureActionBar(this.getSupportActionBar());

            toolbar.setNavigationOnClickListener(view -> onNavigationClick(activity, view));
        }
        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
        if (backButton != null) {
            View.OnClickListener clickListener = view -> onBackButtonClick(activity, view);
            backButton.setOnClickListener(clickListener);
        }

        // LiveData delivers to these observers only once the activity is started, which is after
        // the change listeners below are attached. A restoring check() call can therefore also
        // reach the view model's select methods.
        getViewModel().getTemperatureScaleId().observe((LifecycleOwner) UserPreferencesActivity.this, (Observer<Integer>) (new Observer<Integer>() {
        public final void onChanged(Integer selectedViewId) {
            restoreTemperatureSelection(activity, selectedViewId);
        }
    }));

        getViewModel().getPressureScaleId().observe((LifecycleOwner) UserPreferencesActivity.this, (Observer<Integer>) (new Observer<Integer>() {
            public final void onChanged(Integer selectedViewId) {
                restorePressureSelection(activity, selectedViewId);
            }
        }));

        // Each checked change is passed to the view model, which throws IllegalArgumentException
        // for an id other than the two it maps.
        RadioGroup temperatureGroup = (RadioGroup) this.findViewById(R.id.temperature_scale_radio_group);
        temperatureGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)(new RadioGroup.OnCheckedChangeListener() {
        public final void onCheckedChanged(RadioGroup group, int checkedId) {
            onTemperatureScaleChecked(activity, group, checkedId);
        }
    }));

        RadioGroup pressureGroup = (RadioGroup) this.findViewById(R.id.preference_settings_pressure_scale_radio_group);
        pressureGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)(new RadioGroup.OnCheckedChangeListener() {
        public final void onCheckedChanged(RadioGroup group, int checkedId) {
            onPressureScaleChecked(activity, group, checkedId);
        }
    }));
    }

    private static final void onNavigationClick(UserPreferencesActivity activity, View view) {
        activity.finish();
    }

    private static final void onBackButtonClick(UserPreferencesActivity activity, View view) {
        activity.finish();
    }

    /**
     * Unboxes the LiveData value into RadioGroup.check, so a null value would throw.
     */
    private static final void restoreTemperatureSelection(UserPreferencesActivity activity, Integer radioButtonId) {
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.temperature_scale_radio_group);
        group.check(radioButtonId);
    }

    private static final void restorePressureSelection(UserPreferencesActivity activity, Integer radioButtonId) {
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.preference_settings_pressure_scale_radio_group);
        group.check(radioButtonId);
    }

    private static final void onTemperatureScaleChecked(UserPreferencesActivity activity, RadioGroup group, int checkedId) {
        activity.getViewModel().selectTemperatureScale(checkedId);
    }

    private static final void onPressureScaleChecked(UserPreferencesActivity activity, RadioGroup group, int checkedId) {
        activity.getViewModel().selectPressureScale(checkedId);
    }
}
