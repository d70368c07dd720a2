/*
 * Binder in the ButterKnife pattern for SettingsActivity. The constructor looks up four tank title
 * views, two section tiles with their buttons and the preferences button, then wires the tanks
 * view to onTanksViewClick. unbind reverses all of this: it nulls each bound field and removes the
 * click listener. After that the binder cannot be used again.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.valnetor.jhub.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;
  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View view;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.hideTankOneTitle = Utils
        .findRequiredViewAsType(source, R.id.hide_tank_one_text_view, "field 'hideTankOneTitle'",
            TextView.class);
    target.hideTankTwoTitle = Utils
        .findRequiredViewAsType(source, R.id.hide_tank_two_text_view, "field 'hideTankTwoTitle'",
            TextView.class);
    target.hideTankThreeTitle = Utils
        .findRequiredViewAsType(source, R.id.hide_tank_three_text_view,
            "field 'hideTankThreeTitle'",
            TextView.class);
    target.hideTankFourTitle = Utils
        .findRequiredViewAsType(source, R.id.hide_tank_four_text_view, "field 'hideTankFourTitle'",
            TextView.class);
    // Tiles are bound as plain views, with no type check.
    target.sensorSettingsSection = Utils
        .findRequiredView(source, R.id.sensor_settings_tile, "field 'sensorSettingsSection'");
    target.sensorSettingsButton = Utils
        .findRequiredViewAsType(source, R.id.btn_sensor_settings, "field 'sensorSettingsButton'",
            Button.class);
    target.batteryLevelsSection = Utils
        .findRequiredView(source, R.id.battery_levels_tile, "field 'batteryLevelsSection'");
    target.batteryLevelsButton = Utils
        .findRequiredViewAsType(source, R.id.btn_battery_levels, "field 'batteryLevelsButton'",
            Button.class);
    target.openPreferencesButton = Utils
        .findRequiredViewAsType(source, R.id.btn_open_preferences, "field 'openPreferencesButton'",
            Button.class);
    // The description string names the target method and appears in the error raised if the ID is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tanks_view, "method 'onTanksViewClick'");
    // The debouncing listener ignores clicks that arrive before the previous one has been posted
    // through, so a burst of taps calls onTanksViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTanksViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.hideTankOneTitle = null;
    target.hideTankTwoTitle = null;
    target.hideTankThreeTitle = null;
    target.hideTankFourTitle = null;
    target.sensorSettingsSection = null;
    target.sensorSettingsButton = null;
    target.batteryLevelsSection = null;
    target.batteryLevelsButton = null;
    target.openPreferencesButton = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    view.setOnClickListener(null);
    view = null;
  }
}
