/*
 * Feeds a StackView with one inflated threshold view per ThresholdSettingsItem. setItems rebuilds
 * the views and binds listeners only when the item count changes. With the same count it refreshes
 * the title and min/max data in place, and listeners from the last full bind stay attached. The
 * views and items lists are kept index-aligned for that in-place pass.
 */
package au.com.valnetor.local.presentation.sensors.threshold;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.text.TextFormattingKt;
import au.com.valnetor.local.presentation.utils.widgets.BaseWidget;
import au.com.valnetor.local.presentation.utils.widgets.StackView;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.IncrementalStepComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThresholdStackAdapter extends BaseWidget<ThresholdSettingsItem> {
    /**
     * The StackView passed in, used as both the inflation context and the layout parent.
     */
    private StackView stackView;
    /**
     * Starts empty and is replaced only when the count changes; entry i belongs to items entry i.
     */
    private List<? extends View> views;
    private final List<ThresholdSettingsItem> items;

    public ThresholdStackAdapter(StackView parent) {
        super();
        stackView = parent;
        views = Collections.emptyList();
        items = new ArrayList<>();
    }

    /**
     * Does the same as bindView minus the two listener calls. For example, name FREEZER gives the
     * title humanize("FREEZER") + " " + the warnings string.
     */
    private final void bindWithoutListeners(View view, ThresholdSettingsItem item) {
        ((TextView) view.findViewById(R.id.sensor_title))
                .setText(TextFormattingKt.humanize(item.getName()) + " "
                        + view.getContext().getString(R.string.warnings));
        ((IncrementalStepComponent) view.findViewById(R.id.temp_threshold_min_incremental_counter))
                .setComponentItem(item.getMinData());
        ((IncrementalStepComponent) view.findViewById(R.id.temp_sensor_max_threshold_incremental_counter))
                .setComponentItem(item.getMaxData());
    }

    @Override
    public StackView getStackView() {
        return stackView;
    }

    /**
     * Sets the title and min/max data, then attaches the min and max change listeners.
     */
    @Override
    public void bindView(View view, ThresholdSettingsItem item) {
        ((TextView) view.findViewById(R.id.sensor_title))
                .setText(TextFormattingKt.humanize(item.getName()) + " "
                        + view.getContext().getString(R.string.warnings));
        ((IncrementalStepComponent) view.findViewById(R.id.temp_threshold_min_incremental_counter))
                .setComponentItem(item.getMinData());
        ((IncrementalStepComponent) view.findViewById(R.id.temp_sensor_max_threshold_incremental_counter))
                .setComponentItem(item.getMaxData());
        ((IncrementalStepComponent) view.findViewById(R.id.temp_threshold_min_incremental_counter))
                .setComponentValueChangeListener(item.getMinChangeListener());
        ((IncrementalStepComponent) view.findViewById(R.id.temp_sensor_max_threshold_incremental_counter))
                .setComponentValueChangeListener(item.getMaxChangeListener());
    }

    // Views are recreated and fully bound only when the item count changes;
    // otherwise the existing views are rebound without replacing their listeners.
    @Override
    public void setItems(List<ThresholdSettingsItem> items) {
        // Computed before the list is replaced, comparing the old size to the new; going from 2
        // items to 3 sets refresh. Going from 0 to 0 leaves both lists empty and binds nothing.
        boolean refresh = this.items.size() != items.size();
        this.items.clear();
        this.items.addAll(items);

        if (refresh) {
            // Inflates one fresh view per item and hands the whole list to the StackView,
            // replacing the old views.
            List<View> newViews = new ArrayList<>(this.items.size());
            for (ThresholdSettingsItem item : this.items) {
                newViews.add(createItemView());
            }
            views = newViews;
            getStackView().setViews(views);
        }

        // Safe to index views by item position because views were rebuilt whenever the size
        // changed.
        for (int index = 0; index < this.items.size(); index++) {
            ThresholdSettingsItem item = this.items.get(index);
            View view = views.get(index);
            if (refresh) {
                bindView(view, item);
            } else {
                // Listeners carried by the new items are not applied on this path; the views keep
                // those set at the last full bind.
                bindWithoutListeners(view, item);
            }
        }
    }

    @Override
    public View createItemView() {
        // Inflates against the StackView for layout params with attachToRoot false; the view is
        // added only through setViews.
        return LayoutInflater.from(getStackView().getContext())
                .inflate(R.layout.item_temperature_sensor_threshold_view, getStackView(), false);
    }
}
