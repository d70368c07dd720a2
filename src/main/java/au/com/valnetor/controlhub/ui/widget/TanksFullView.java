/*
 * Shows four tanks: a TanksView draws their levels and fill colours, and four labels show their
 * titles. setLevels reorders incoming levels into display slots using integer resources and passes
 * them on. It then recolours each slot as normal or critical from its level and water type. A
 * DemoStrategy supplies simulated levels to a runnable that reposts itself on a Handler;
 * setDemoStrategy swaps out the default SimulatedDemoStrategy.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valnetor.controlhub.storage.tank.WaterType;
import au.com.valnetor.controlhub.util.ColorUtils;
import au.com.valnetor.jhub.mobile.R;

import java.util.Random;

public class TanksFullView extends LinearLayout
{
    public enum TankSeverity
    {
        NORMAL,
        CRITICAL
    }

    private Handler handler;
    /**
     * Once posted, it reposts itself every 10 seconds with no end. It reads demoStrategy on each
     * run, so a replaced strategy takes effect on the next tick.
     */
    private Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            int[] levels = demoStrategy.getLevels();
            setLevels(levels[0], levels[1], levels[2], levels[3]);
            TanksFullView.this.handler.postDelayed(TanksFullView.this.refreshRunnable, 10_000);
        }
    };
    private TanksView tanksView;
    private DemoStrategy demoStrategy;
    private WaterType tank1Type;
    private TextView tank1Label;

    private WaterType tank2Type;
    private TextView tank2Label;

    private WaterType tank3Type;
    private TextView tank3Label;

    private WaterType tank4Type;
    private TextView tank4Label;

    /**
     * Levels indexed by display slot, not by tank number; filled by setLevels.
     */
    private int[] levels = new int[4];

    public TanksFullView(Context context)
    {
        super(context);
        initViews();
    }

    public TanksFullView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private int getSeverityColor(TankSeverity severity)
    {
        int color;
        switch (severity)
        {
        case NORMAL:
            color = ColorUtils.getColor(getContext(), R.color.tank_content_normal);
            break;
        case CRITICAL:
            color = ColorUtils.getColor(getContext(), R.color.tank_content_critical);
            break;
        default:
            throw new RuntimeException("Unknown water level severity!");
        }
        return color;
    }

    private TankSeverity classifyLevel(int level, WaterType waterType)
    {
        // Critical means level 1 or lower for CLEAN_WATER, or 4 or higher for DIRTY_WATER. For
        // example, level 4 with CLEAN_WATER is normal and level 4 with DIRTY_WATER is critical. A
        // null type is always normal.
        boolean free = level <= 1;
        boolean dirtyWater = waterType == WaterType.CLEAN_WATER;
        boolean overflow = level >= 4;
        boolean greyWater = waterType == WaterType.DIRTY_WATER;

        if (free && dirtyWater || overflow && greyWater)
        {
            return TankSeverity.CRITICAL;
        }
        return TankSeverity.NORMAL;
    }

    private void initViews()
    {
        View inflated = LayoutInflater.from(getContext())
            .inflate(R.layout.partial_full_tanks, this, true);

        tank1Label = inflated.findViewById(R.id.tv_tank_1);
        tank2Label = inflated.findViewById(R.id.tv_tank_2);
        tank3Label = inflated.findViewById(R.id.tv_tank_3);
        tank4Label = inflated.findViewById(R.id.tv_tank_4);

        tanksView = inflated.findViewById(R.id.tanks_custom_view);
        demoStrategy = new SimulatedDemoStrategy();
        // A Handler built with no arguments binds to the looper of the constructing thread.
        handler = new Handler();
    }

    private void updateTanksView()
    {
        // Each slot's colour pairs the level in that slot with the type field of the same number.
        int tank1Color = getSeverityColor(classifyLevel(levels[0], tank1Type));
        int tank2Color = getSeverityColor(classifyLevel(levels[1], tank2Type));
        int tank3Color = getSeverityColor(classifyLevel(levels[2], tank3Type));
        int tank4Color = getSeverityColor(classifyLevel(levels[3], tank4Type));

        tanksView.setFillColors(tank1Color, tank2Color, tank3Color, tank4Color);
    }

    public void setLevels(int tank1Level, int tank2Level, int tank3Level, int tank4Level)
    {
        int tank1Pos = getResources().getInteger(R.integer.tank_1_position);
        int tank2Pos = getResources().getInteger(R.integer.tank_2_position);
        int tank3Pos = getResources().getInteger(R.integer.tank_3_position);
        int tank4Pos = getResources().getInteger(R.integer.tank_4_position);

        // Each tank's position resource must be a distinct value from 1 to 4. If tank_1_position
        // is 3, tank1Level lands in levels[2]. A duplicate leaves one slot holding a stale value,
        // and a value outside 1 to 4 throws ArrayIndexOutOfBoundsException.
        levels[tank1Pos - 1] = tank1Level;
        levels[tank2Pos - 1] = tank2Level;
        levels[tank3Pos - 1] = tank3Level;
        levels[tank4Pos - 1] = tank4Level;

        // Levels go to the drawing view before recolouring, both in slot order.
        tanksView.setLevels(levels[0], levels[1], levels[2], levels[3]);
        updateTanksView();
    }

    public void setDemoStrategy(DemoStrategy demoStrategy)
    {
        this.demoStrategy = demoStrategy;
    }

    public void setTank1Title(String title)
    {
        tank1Label.setText(title);
    }

    public void setTank2Title(String title)
    {
        tank2Label.setText(title);
    }

    public void setTank3Title(String title)
    {
        tank3Label.setText(title);
    }

    public void setTank4Title(String title)
    {
        tank4Label.setText(title);
    }

    public interface DemoStrategy
    {
        /**
         * Must return at least four values; the runnable reads indices 0 to 3 as tanks 1 to 4.
         */
        int[] getLevels();
    }

    public class SimulatedDemoStrategy implements DemoStrategy
    {
        /**
         * Starting levels; all stay within 1 to 4 because increment and decrement wrap inside that
         * range.
         */
        private int tank1Level = 1;
        private int tank2Level = 4;
        private int tank3Level = 4;
        private int tank4Level = 4;
        private boolean alternate;

        private Random random = new Random();

        private int increment(int level)
        {
            // Cycles 1, 2, 3, 4 and back to 1; any multiple of 4 wraps to 1.
            if (level % 4 == 0)
            {
                return 1;
            }
            return level + 1;
        }

        private int decrement(int level)
        {
            // Cycles downward 4, 3, 2, 1 and back to 4.
            if (level % 4 == 1)
            {
                return 4;
            }
            return level - 1;
        }

        @Override
        public int[] getLevels()
        {
            // Calls alternate between two steps. The first call raises tank 1 from 1 to 2, the
            // second lowers one of tanks 2 to 4 from 4 to 3, and so on.
            if (alternate)
            {
                // Decrement the level of a random tank among tanks 2 to 4
                int index = random.nextInt(3) + 1;
                switch (index)
                {
                case 1:
                    tank2Level = decrement(tank2Level);
                    break;
                case 2:
                    tank3Level = decrement(tank3Level);
                    break;
                case 3:
                    tank4Level = decrement(tank4Level);
                    break;
                }
            }
            else
            {
                tank1Level = increment(tank1Level);
            }
            alternate = !alternate;
            // Each call builds a new array.
            return new int[] {tank1Level, tank2Level, tank3Level, tank4Level};
        }
    }
}
