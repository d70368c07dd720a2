/*
 * Wires a BatteryHealthFragment to its layout by finding the five TextViews by id, casting them
 * and storing them in the fragment's fields. It also loads the placeholder string from the view's
 * resources. unbind later clears the view fields.
 */
package au.com.valnetor.controlhub.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import au.com.valnetor.jhub.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BatteryHealthFragment_ViewBinding implements Unbinder {
    private BatteryHealthFragment target;

    /**
     * Each lookup is required, so a layout missing one of these ids fails here rather than later
     * with a null field.
     */
    public BatteryHealthFragment_ViewBinding(final BatteryHealthFragment target, View source) {
        this.target = target;
        target.solarCurrentTextView = Utils.findRequiredViewAsType(source, R.id.tv_current_solar, "field 'solarCurrentTextView'", TextView.class);
        target.auxCurrentTextView = Utils.findRequiredViewAsType(source, R.id.tv_current_aux, "field 'auxCurrentTextView'", TextView.class);
        target.batteryCurrentTextView = Utils.findRequiredViewAsType(source, R.id.tv_battery_current, "field 'batteryCurrentTextView'", TextView.class);
        target.batteryVoltageTextView = Utils.findRequiredViewAsType(source, R.id.tv_battery_voltage, "field 'batteryVoltageTextView'", TextView.class);
        target.totalCurrentTextView = Utils.findRequiredViewAsType(source, R.id.tv_outputs, "field 'totalCurrentTextView'", TextView.class);

        // The placeholder comes from the context of the view being bound.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.dashPlaceholderText = res.getString(R.string.battery_disconnected_placeholder);
    }

    @Override
    public void unbind() {
        BatteryHealthFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
                // Only the view fields are cleared; dashPlaceholderText keeps its value.
                target.solarCurrentTextView = null;
                target.auxCurrentTextView = null;
                target.batteryCurrentTextView = null;
                target.batteryVoltageTextView = null;
                target.totalCurrentTextView = null;
    }
}
