/*
 * Shows one RecyclerView row per TemperatureSensorItem using the item_temperature_sensor layout.
 * setItems replaces the held list and asks for a full rebind, and onBindViewHolder copies each
 * item's text, colour, visibility, alpha, enabled state and unpair action into the row's views. A
 * row shows the temperature while not unpairing and the unpair button while unpairing.
 */
package au.com.valnetor.local.presentation.sensors.temperature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.text.TextFormattingKt;
import au.com.valnetor.local.presentation.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class TemperatureSensorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; setItems copies the caller's list into it, so later changes to the
     * caller's list are not shown until setItems is called again.
     */
    private final List<TemperatureSensorItem> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_temperature_sensor, parent, false);
        return new TemperatureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemperatureSensorItem temperatureSensor = items.get(position);
        View view = holder.itemView;
        // Shown in place of the reading when the item's temperature is null.
        String invalidSensorDataText = view.getContext().getString(R.string.sensor_invalid_data_text);
        ((TextView) view.findViewById(R.id.temperature_sensor_name))
                .setText(TextFormattingKt.humanize(temperatureSensor.getTemperatureSensorLocation().name()));
        TextView temperature = (TextView) view.findViewById(R.id.temperature);
        String temperatureText = temperatureSensor.getTemperature();
        temperature.setText(temperatureText == null ? invalidSensorDataText : temperatureText);
        // The reading is visible only while the item is not unpairing, the opposite of the unpair
        // button below.
        ViewUtils.setVisible(view.findViewById(R.id.temperature), !temperatureSensor.isUnpairing());
        ImageView warningIcon = (ImageView) view.findViewById(R.id.temperature_warning_icon);
        // The warning icon and the orange text colour are both driven by showWarning.
        ViewUtils.setVisible(warningIcon, temperatureSensor.getShowWarning());
        ((TextView) view.findViewById(R.id.temperature))
                .setTextColor(ContextCompat.getColor(view.getContext(), temperatureSensor.getTemperatureColor()));
        ((AppCompatButton) view.findViewById(R.id.unpair_sensor_button))
                .setAlpha(temperatureSensor.getAlpha());
        // The button's alpha is 0.5 when the item is disabled and 1.0 otherwise.
        AppCompatButton unpairButton = (AppCompatButton) view.findViewById(R.id.unpair_sensor_button);
        // The button is enabled only when unpairing and not disabled. Its click calls the item's
        // unpair listener directly, so a null listener throws on click.
        ViewUtils.setVisibleOrGone(unpairButton, temperatureSensor.isUnpairing());
        ((AppCompatButton) view.findViewById(R.id.unpair_sensor_button))
                .setEnabled(temperatureSensor.isEnabled());
        ((AppCompatButton) view.findViewById(R.id.unpair_sensor_button))
                .setOnClickListener(clicked -> temperatureSensor.getUnpairListener().invoke());
    }

    /**
     * Clears before adding so no old rows remain. notifyDataSetChanged rebinds every row, with no
     * per-item diffing.
     */
    public final void setItems(List<TemperatureSensorItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps no view references; onBindViewHolder looks up each child with findViewById on every
     * bind.
     */
    public static final class TemperatureViewHolder extends RecyclerView.ViewHolder {
        public TemperatureViewHolder(View view) {
            super(view);
        }
    }
}
