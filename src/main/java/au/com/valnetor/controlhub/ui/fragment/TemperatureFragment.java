/*
 * Shows one temperature reading in a text view. It uses the primary reading when Temperatures
 * accepts it and the fallback reading otherwise. Callers store both readings with setTemperatures
 * and then either refresh at once or leave it to onCreateView, showTemperature or hideTemperature,
 * which redraw the text from the stored fields. isInitialized tells callers whether the view
 * exists yet.
 */
package au.com.valnetor.controlhub.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valnetor.controlhub.ui.controls.Temperatures;
import au.com.valnetor.jhub.mobile.R;

import java.util.Locale;

public class TemperatureFragment extends Fragment
{
    private static final String TAG = TemperatureFragment.class.getSimpleName();

    private TextView temperatureView;
    private View rootView = null;

    /**
     * Primary reading; fallbackTemperature is used only when this one fails
     * Temperatures.isValidTemperature.
     */
    private Integer temperature;
    private Integer fallbackTemperature;

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater layoutInflater,
        @Nullable ViewGroup viewGroup, @Nullable Bundle bundle)
    {
        rootView = layoutInflater.inflate(R.layout.fragment_date, viewGroup, false);
        temperatureView = rootView.findViewById(R.id.tv_temperature);
        // Applies any readings that setTemperatures stored before the view existed.
        updateTemperatureText();

        return rootView;
    }

    public void updateTemperatureText()
    {
        Integer temperature = getValidTemperature();
        if (temperature == null)
        {
            // With neither reading valid, the view keeps whatever text it last showed.
            return;
        }

        int actualKelvins = Temperatures.toDegrees(temperature);
        // A converted value outside the range shows the dash placeholder instead of a number.
        if (Temperatures.isInRange(actualKelvins))
        {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            String unitText = String.format(Locale.US, "%d", actualKelvins);
            temperatureView.setText(getString(au.com.valnetor.jhub.mobile.R.string.temp_celsius, new Object[]{unitText}));
        }
        else
        {
            temperatureView.setText(au.com.valnetor.jhub.mobile.R.string.dash_dash_degrees);
        }
    }

    public void setTemperatures(@Nullable Integer icTemperature, @Nullable Integer rtcTemperature,
        boolean imediatlyUpdate)
    {
        this.temperature = icTemperature;
        this.fallbackTemperature = rtcTemperature;
        // Passing false only stores the values, so a caller can set them before the view is
        // created and rely on onCreateView to draw them.
        if (imediatlyUpdate)
        {
            updateTemperatureText();
        }
    }

    public void hideTemperature()
    {
        Log.d(TAG, "hideTemperature: Hiding Temp");
        if (temperatureView != null)
        {
            temperatureView.setVisibility(View.INVISIBLE);
            // Posting defers the refresh until the view's message queue runs it, after the
            // visibility change.
            temperatureView.post(this::updateTemperatureText);
        }
    }

    public void showTemperature()
    {
        Log.d(TAG, "showTemperature: Showing Temp");
        if (temperatureView != null)
        {
            temperatureView.setVisibility(View.VISIBLE);
            temperatureView.post(this::updateTemperatureText);
        }
    }

    /**
     * True once the view exists, so setTemperatures may update at once.
     */
    public boolean isInitialized()
    {
        return rootView != null;
    }

    @Nullable
    private Integer getValidTemperature()
    {
        if (Temperatures.isValidTemperature(this.temperature))
        {
            return this.temperature;
        }
        else if (Temperatures.isValidTemperature(this.fallbackTemperature))
        {
            return this.fallbackTemperature;
        }
        return null;
    }
}
