/*
 * Holds a screen brightness value for observers, copied from ControlHubPreferences only when
 * refreshBrightness is called; until the first call the LiveData has no value.
 */
package au.com.valnetor.local.presentation.sensors.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.valnetor.local.domain.text.ControlHubPreferences;
import au.com.valnetor.local.presentation.sensors.viewmodels.base.BaseSensorViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class BrightnessViewModel extends BaseSensorViewModel {

    private final ControlHubPreferences brightnessStorage;

    private MutableLiveData<Float> brightness;

    public BrightnessViewModel(ControlHubPreferences controlHubPreferences) {
        Intrinsics.checkNotNullParameter(controlHubPreferences, "brightnessStorage");

        this.brightnessStorage = controlHubPreferences;
        this.brightness = new MutableLiveData<>();
    }

    /**
     * setValue must run on the main thread and notifies active observers even when the stored
     * brightness has not changed.
     */
    public final void refreshBrightness() {
        brightness.setValue(Float.valueOf(brightnessStorage.getScreenBrightness()));
    }

    public final LiveData<Float> getBrightness() {
        return (LiveData) brightness;
    }
}
