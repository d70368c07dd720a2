/*
 * Battery gauge built from an inflated layout: ten bar views whose backgrounds show the charge
 * level, plus a status label, a remaining-time label and a charge indicator. setBatteryLevel turns
 * a percentage into a count of solid bars. setBatteryCurrent picks the charging, discharging or
 * idle look from the current's sign and size, and setTimeToDischarge formats the remaining time.
 * The last mode shown is kept in state so the time label is made visible only while discharging.
 * init runs from both constructors because every other method uses the views it looks up.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valnetor.controlhub.util.ColorUtils;
import au.com.valnetor.jhub.mobile.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatteryView extends LinearLayout
{
    private static final Logger LOG = LoggerFactory.getLogger(BatteryView.class);

    /**
     * Records which show method ran last; it starts as UNINIT.
     */
    private static enum BatteryState
    {
        CHARGING,
        DISCHARGING,
        IDLE,
        UNINIT
    }

    private View chargeContainer;
    private ImageView chargeIndicator;
    /**
     * Index 0 is the lowest bar and index 9 the top one, as assigned in init.
     */
    private View[] levelViews;
    private BatteryState state = BatteryState.UNINIT;
    private View hoursView;
    private View statusView;

    public BatteryView(Context context)
    {
        super(context);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void updateLevelBackgrounds(int levels, boolean solid)
    {
        // Only the first levels bars are touched, so levels must not exceed 10; each bar's colour
        // group comes from its index.
        for (int i = 0; i < levels; i++)
        {
            int id = getLevelDrawableId(i, solid);
            Drawable levelDrawable = ColorUtils.getDrawable(getContext(), id);
            levelViews[i].setBackground(levelDrawable);
        }
    }

    private void setViewTextShown(View tv, String text)
    {
        setViewText(tv, text, true);
    }

    private void setViewText(View tv, String text, boolean show)
    {
        if (tv instanceof AutoSizeTextView)
        {
            ((AutoSizeTextView) tv).setText(text);
        }
        else if (tv instanceof TextView)
        {
            ((TextView) tv).setText(text);
        }

        // With show false the visibility is left alone, so a hidden label stays hidden while its
        // text updates.
        if (show)
        {
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Here the level is a bar index, not a percentage: bars 0 and 1 use the lowest group, bars 2
     * to 4 the middle group and bars 5 to 9 the top group.
     */
    private int getLevelDrawableId(int level, boolean solid)
    {
        // If <= 20%
        if (level < 2)
        {
            return solid ? R.drawable.shp_rectangle_0_20_solid : R.drawable.shp_rectangle_0_20_outline;
        }

        // If 20-50%
        else if (level < 5)
        {
            return solid ? R.drawable.shp_rectangle_20_50_solid : R.drawable.shp_rectangle_20_50_outline;
        }

        // If > 50%
        else
        {
            return solid ? R.drawable.shp_rectangle_50_100_solid : R.drawable.shp_rectangle_50_100_outline;
        }
    }

    private void updateLevel(int level)
    {
        // Resetting first turns every bar back to outline. The fill below only touches the lowest
        // bars, so without the reset, bars that were solid earlier would stay solid above them.
        resetLevels();
        updateLevelBackgrounds(getLevelIndex(level), true);
    }

    private int getLevelIndex(int level)
    {
        // Returns how many bars to fill, not a bar index. For example, 50 falls in the below-55
        // band and gives 5, so bars 0 to 4 become solid. Anything under 20, negatives included,
        // gives 0, and 95 or more fills all 10.
        int index;
        if (level < 20)
        {
            index = 0;
        }
        else if (level < 25)
        {
            index = 1;
        }
        else if (level < 30)
        {
            index = 2;
        }
        else if (level < 35)
        {
            index = 3;
        }
        else if (level < 45)
        {
            index = 4;
        }
        else if (level < 55)
        {
            index = 5;
        }
        else if (level < 65)
        {
            index = 6;
        }
        else if (level < 75)
        {
            index = 7;
        }
        else if (level < 85)
        {
            index = 8;
        }
        else if (level < 95)
        {
            index = 9;
        }
        else
        {
            // all levels filled
            index = 10;
        }
        return index;
    }

    private void init()
    {
        View inflated = LayoutInflater.from(getContext())
            .inflate(R.layout.partial_battery_charge, this, true);

        levelViews = new View[10];
        levelViews[0] = inflated.findViewById(R.id.battery_level_10);
        levelViews[1] = inflated.findViewById(R.id.battery_level_20);
        levelViews[2] = inflated.findViewById(R.id.battery_level_30);
        levelViews[3] = inflated.findViewById(R.id.battery_level_40);
        levelViews[4] = inflated.findViewById(R.id.battery_level_50);
        levelViews[5] = inflated.findViewById(R.id.battery_level_60);
        levelViews[6] = inflated.findViewById(R.id.battery_level_70);
        levelViews[7] = inflated.findViewById(R.id.battery_level_80);
        levelViews[8] = inflated.findViewById(R.id.battery_level_90);
        levelViews[9] = inflated.findViewById(R.id.battery_level_100);

        statusView = inflated.findViewById(R.id.tv_status);
        // The status label starts visible with the remaining text until a show method replaces it.
        setViewTextShown(statusView, getContext().getString(R.string.remaining));

        chargeIndicator = inflated.findViewById(R.id.iv_charge_indicator);

        hoursView = inflated.findViewById(R.id.tv_hours);
        setViewTextShown(hoursView, "00");
        // Only an AutoSizeTextView gets the measuring text and the bold typeface; a plain TextView
        // keeps just the placeholder.
        if (hoursView instanceof AutoSizeTextView)
        {
            AutoSizeTextView asTv = (AutoSizeTextView) hoursView;
            asTv.setMeasureText("00");
            asTv.applyBoldTypeface();
        }

        chargeContainer = inflated.findViewById(R.id.battery_charge_container);
    }

    private void resetLevels()
    {
        updateLevelBackgrounds(levelViews.length, false);
    }

    public void showCharging()
    {
        state = BatteryState.CHARGING;

        setViewTextShown(statusView, getContext()
            .getString(R.string.charging)
            .toUpperCase());
        statusView.setVisibility(View.VISIBLE);

        chargeContainer.setVisibility(View.VISIBLE);

        // The time remaining is hidden while charging, and the charge indicator is shown instead.
        hoursView.setVisibility(View.INVISIBLE);
        chargeIndicator.setVisibility(View.VISIBLE);
    }

    public void setBatteryLevel(int percentLeft)
    {
        updateLevel(percentLeft);
    }

    public void showDischarging()
    {
        state = BatteryState.DISCHARGING;

        setViewTextShown(statusView, getContext()
            .getString(R.string.discharging)
            .toUpperCase());
        statusView.setVisibility(View.VISIBLE);

        chargeContainer.setVisibility(View.VISIBLE);

        // This is the only mode that shows the hours label.
        hoursView.setVisibility(View.VISIBLE);
        chargeIndicator.setVisibility(View.INVISIBLE);
    }

    public void showIdle()
    {
        state = BatteryState.IDLE;

        setViewTextShown(statusView, getContext().getString(R.string.idle).toUpperCase());
        statusView.setVisibility(View.VISIBLE);

        chargeContainer.setVisibility(View.VISIBLE);

        hoursView.setVisibility(View.INVISIBLE);
        chargeIndicator.setVisibility(View.INVISIBLE);
    }

    public void showUninitialized()
    {
        state = BatteryState.UNINIT;

        // The text is set, but the label is made invisible just after, so it never shows.
        String initBatteryText = "uninit";
        setViewTextShown(statusView, initBatteryText);
        statusView.setVisibility(View.INVISIBLE);

        chargeContainer.setVisibility(View.INVISIBLE);

        hoursView.setVisibility(View.INVISIBLE);
        chargeIndicator.setVisibility(View.INVISIBLE);
    }

    public void setBatteryCurrent(int currentInMilliAmps)
    {
        // The thresholds are exclusive: exactly 200 or -200 mA, or anything between them, counts
        // as idle.
        if (currentInMilliAmps > 200)
        {
            showCharging();
        }
        else if (currentInMilliAmps < -200)
        {
            showDischarging();
        }
        else
        {
            showIdle();
        }
    }

    public void setTimeToDischarge(int minutes)
    {
        // Read from the last mode shown, so setBatteryCurrent or a show method must run first for
        // the label to appear.
        boolean discharging = state == BatteryState.DISCHARGING;

        // For example, 125 minutes gives 2 hours and 5 minutes, while 6,000 minutes gives 100
        // hours and switches to the hours-only format.
        int batteryHours = minutes / 60;
        int batteryMinutes = minutes % 60;
        if (batteryHours < 100)
        {
            // If less than 100 hours, show hours and minutes
            setViewText(hoursView, getResources().getString(
                R.string.battery_hours, batteryHours, batteryMinutes), discharging);
        }
        else if (batteryHours < 300)
        {
            // If less than 300 hours, show only hours
            setViewText(hoursView, getResources().getString(R.string.battery_hours_no_minutes, batteryHours),
                discharging);
        }
        else
        {
            // If 300 hours or more, show the limit as a warning
            setViewText(hoursView, getResources().getString(R.string.battery_hours_too_large, 300), discharging);
        }
    }
}
