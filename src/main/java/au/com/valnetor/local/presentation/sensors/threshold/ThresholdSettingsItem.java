/*
 * Carries one sensor's threshold row for ThresholdStackAdapter. It holds a name, the min and max
 * IncrementalControl data, and a change listener for each. equals and hashCode cover all five
 * fields, listeners included, so two items with the same data but different listener objects
 * compare unequal unless the listeners' own equals says otherwise.
 */
package au.com.valnetor.local.presentation.sensors.threshold;

import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.IncrementalControl;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.ValueChangeListener;

import java.util.Objects;

public final class ThresholdSettingsItem {
    /**
     * ThresholdStackAdapter humanizes this and appends the warnings string to form the row title.
     */
    private final String name;
    private final IncrementalControl minData;
    private final IncrementalControl maxData;
    private final ValueChangeListener minChangeListener;
    private final ValueChangeListener maxChangeListener;

    public ThresholdSettingsItem(String name, IncrementalControl minData, IncrementalControl maxData,
            ValueChangeListener minChangeListener, ValueChangeListener maxChangeListener) {
        this.name = name;
        this.minData = minData;
        this.maxData = maxData;
        this.minChangeListener = minChangeListener;
        this.maxChangeListener = maxChangeListener;
    }

    public final String getName() {
        return name;
    }

    public final IncrementalControl getMinData() {
        return minData;
    }

    public final IncrementalControl getMaxData() {
        return maxData;
    }

    public final ValueChangeListener getMinChangeListener() {
        return minChangeListener;
    }

    public final ValueChangeListener getMaxChangeListener() {
        return maxChangeListener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThresholdSettingsItem)) {
            return false;
        }
        ThresholdSettingsItem other = (ThresholdSettingsItem) o;
        // Each field goes through Objects.equals, so null fields compare equal to null.
        if (!Objects.equals(name, other.name)) {
            return false;
        }
        if (!Objects.equals(minData, other.minData)) {
            return false;
        }
        if (!Objects.equals(maxData, other.maxData)) {
            return false;
        }
        if (!Objects.equals(minChangeListener, other.minChangeListener)) {
            return false;
        }
        if (!Objects.equals(maxChangeListener, other.maxChangeListener)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on each field directly, so all five must be non-null here even though
        // equals accepts nulls. Folded as (((name*31 + min)*31 + max)*31 + minListener)*31 +
        // maxListener.
        return (((name.hashCode() * 31 + minData.hashCode()) * 31 + maxData.hashCode()) * 31
                + minChangeListener.hashCode()) * 31 + maxChangeListener.hashCode();
    }

    @Override
    public String toString() {
        return "TempSensorSettingsItem(name=" + name + ", minData=" + minData + ", maxData=" + maxData
                + ", minChangeListener=" + minChangeListener + ", maxChangeListener=" + maxChangeListener + ")";
    }
}
