/*
 * Shows solar, aux, battery and total output currents plus battery voltage from the latest
 * TankCounters. ManagerState decides which source rows are lit or hidden. setData stores both
 * objects and draws them only when told the fragment is resumed; otherwise onCreateView or refresh
 * draws the stored data later through updateDisplay. Raw readings are integers in thousandths,
 * divided by 1000 and printed with one decimal in the US locale, and -1 means no reading, so the
 * old text stays. resetDisplay puts placeholders in every row and greys all sources.
 */
package au.com.valnetor.controlhub.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.com.valnetor.controlhub.storage.status.ManagerState;
import au.com.valnetor.controlhub.storage.status.TankCounters;
import au.com.valnetor.jhub.mobile.R;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

public class BatteryHealthFragment extends Fragment {

    /**
     * The five views and the placeholder string are filled in by ButterKnife.bind in onCreateView,
     * and they are null before it runs.
     */
    @BindView(R.id.tv_current_solar)
    TextView solarCurrentTextView;
    @BindView(R.id.tv_outputs)
    TextView totalCurrentTextView;
    @BindView(R.id.tv_current_aux)
    TextView auxCurrentTextView;
    @BindView(R.id.tv_battery_current)
    TextView batteryCurrentTextView;
    @BindView(R.id.tv_battery_voltage)
    TextView batteryVoltageTextView;
    @BindString(R.string.battery_disconnected_placeholder)
    String dashPlaceholderText;

    /**
     * Latest readings and source flags from setData. Both stay null until setData is first called,
     * and updateDisplay returns early while sourceState is null.
     */
    private TankCounters readings;
    private ManagerState sourceState;

    /**
     * Inflated layout, set in onCreateView; isInitialized tests it for null.
     */
    private View rootView;

    /**
     * Example: 1234 gives 1.234 and prints "1.2 A"; 499 prints only the placeholder, with no unit.
     */
    private void showSolarCurrent(int solar) {
        String output;
        // Values are in milliamps; currents below 0.5 A show the placeholder
        if (solar >= 500) {
            double outputDouble = (double) solar/1000;
            output = String.format(Locale.US, "%.1f A", outputDouble);
        } else {
            output = dashPlaceholderText;
        }
        // tv_current_solar is the same view as solarCurrentTextView, looked up again from
        // rootView.
        TextView solarTextView = rootView.findViewById(R.id.tv_current_solar);
        solarTextView.setText(output);
    }

    /**
     * Active sources get an orange title and a visible current. Inactive ones get a grey title and
     * a hidden current holding the placeholder. The title view is looked up before the context
     * check, and nothing is recoloured without a context, since colours need one.
     */
    private void setSolarState(boolean isSolarConsumersActive) {
        final TextView tvSolarTitle = rootView.findViewById(R.id.tv_solar_title);
        if (getContext() == null) {
            return;
        }
        if (isSolarConsumersActive) {
            tvSolarTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_2));
            solarCurrentTextView.setVisibility(View.VISIBLE);
        } else {
            tvSolarTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
            solarCurrentTextView.setText(dashPlaceholderText);
            solarCurrentTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same 500 threshold and formatting as showSolarCurrent, for the aux row: 2600 prints
     * "2.6 A".
     */
    private void showAuxCurrent(int aux) {
        String output;
        if (aux >= 500) {
            double outputDouble = (double) aux/1000;
            output = String.format(Locale.US, "%.1f A", outputDouble);
        } else {
            output = dashPlaceholderText;
        }
        TextView auxTextView = rootView.findViewById(R.id.tv_current_aux);
        auxTextView.setText(output);
    }

    /**
     * Aux counterpart of setSolarState, with the same colours and hiding rules.
     */
    private void setAuxState(boolean isAuxConsumersActive) {
        final TextView tvAuxTitle = rootView.findViewById(R.id.tv_aux_title);
        if (getContext() == null) {
            return;
        }
        if (isAuxConsumersActive) {
            tvAuxTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_2));
            auxCurrentTextView.setVisibility(View.VISIBLE);
        } else {
            tvAuxTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
            auxCurrentTextView.setText(dashPlaceholderText);
            auxCurrentTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The sign is dropped, so -2500 and 2500 both print "2.5 A". Unlike the solar and aux rows
     * there is no threshold, so 0 prints "0.0 A".
     */
    private void showBatteryCurrent(int battery) {
        double currentValue = Math.abs((double) battery/1000);
        batteryCurrentTextView.setText(String.format(Locale.US, "%.1f A", currentValue));
    }

    /**
     * Total output current is also printed as a magnitude with no threshold.
     */
    private void showTotalCurrent(int outputs) {
        double currentValue = Math.abs((double) outputs/1000);
        totalCurrentTextView.setText(String.format(Locale.US, "%.1f A", currentValue));
    }

    /**
     * Voltage keeps its sign; 12600 prints "12.6 V".
     */
    private void showBatteryVoltage(int voltage) {
        double currentValue =  (double) voltage/1000;
        batteryVoltageTextView.setText(String.format(Locale.US, "%.1f V", currentValue));
    }

    /**
     * Only recolours the AC title; there is no AC value row.
     */
    private void setAcSourceState(boolean isAcSourceConsumersActive) {
        final TextView tvAcSourceTitle = rootView.findViewById(R.id.tv_source_ac);
        if (getContext() == null) {
            return;
        }
        if (isAcSourceConsumersActive) {
            tvAcSourceTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_2));
        } else {
            tvAcSourceTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_battery_health, container, false);
        // Binding must come before updateDisplay, which writes through the bound fields. Drawing
        // here shows data that setData stored while the view did not yet exist.
        ButterKnife.bind(this, rootView);

        updateDisplay();
        return rootView;
    }

    private void updateDisplay() {
        if (sourceState == null) {
            // No data has been set yet
            return;
        }
        // States are applied before values. For an inactive source this puts the placeholder in
        // and its reading is not drawn, so the hidden view keeps the placeholder.
        setSolarState(sourceState.isSolarActive());
        setAuxState(sourceState.isAuxActive());
        setAcSourceState(sourceState.isAcSourceActive());
        // Slot mapping used here: 1 solar, 2 aux, 3 total outputs, 4 battery current, 5 battery
        // voltage. A reading of -1 skips the update and leaves the previous text.
        if (sourceState.isSolarActive() && readings.getSlot1() != -1) {
            showSolarCurrent(readings.getSlot1());
        }

        if (sourceState.isAuxActive() && readings.getSlot2() != -1) {
            showAuxCurrent(readings.getSlot2());
        }

        if (readings.getSlot4() != -1) {
            showBatteryCurrent(readings.getSlot4());
        }

        if (readings.getSlot5() != -1) {
            showBatteryVoltage(readings.getSlot5());
        }

        if (readings.getSlot3() != -1) {
            showTotalCurrent(readings.getSlot3());
        }
    }

    /**
     * Writes the placeholder followed by the unit, then greys every source and hides the solar and
     * aux values. The bound views must exist, so this can only run after onCreateView.
     */
    public void resetDisplay() {
        batteryCurrentTextView.setText(String.format("%s A", dashPlaceholderText));
        batteryVoltageTextView.setText(String.format("%s V", dashPlaceholderText));
        totalCurrentTextView.setText(String.format("%s A", dashPlaceholderText));
        setAcSourceState(false);
        setSolarState(false);
        setAuxState(false);
    }

    /**
     * Both objects are stored on every call, even when not drawn, so a later refresh or
     * onCreateView shows the latest data.
     */
    public void setData(TankCounters readings, ManagerState calculated, boolean isResumed) {
        this.readings = readings;
        this.sourceState = calculated;
        if (isResumed) {
            updateDisplay();
        }
    }

    /**
     * Redraws from the stored data; does nothing until setData has supplied a ManagerState.
     */
    public void refresh() {
        updateDisplay();
    }

    /**
     * True once the view exists, so the readings can be drawn.
     */
    public boolean isInitialized() {
        return rootView != null;
    }
}
