package au.com.valnetor.local.presentation.settings.preferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.event.Event;
import au.com.valnetor.local.domain.event.PressureUnitChangeEvent;
import au.com.valnetor.local.domain.event.TemperatureScaleChangeEvent;
import au.com.valnetor.local.domain.reducer.StateReducer;
import au.com.valnetor.local.domain.sensor.model.PressureUnit;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.settings.SetPressureUnit;
import au.com.valnetor.local.domain.settings.SetTemperatureScale;

import kotlin.NoWhenBranchMatchedException;

/**
 * Translates between stored temperature and pressure units and their radio button ids, in both
 * directions.
 */
public final class UserPreferencesViewModel extends ViewModel {

    private final SetTemperatureScale setTemperatureScaleUseCase;
    private final MutableLiveData<Integer> temperatureScaleId;
    private final MutableLiveData<Integer> pressureScaleId;

    private final StateReducer storeUpdaterUseCase;

    private final SetPressureUnit setPressureScaleUseCase;

    /**
     * Every unit maps to exactly one button id. A null unit throws NullPointerException at the
     * switch, and an unlisted constant throws NoWhenBranchMatchedException.
     */
    private final int pressureScaleViewId(PressureUnit unit) {
        int id = 0;
        switch (unit) {
            case PSI:
                id = R.id.preference_settings_radio_btn_psi;
                break;
            case KPA:
                id = R.id.preference_settings_radio_btn_kpa;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return id;
    }


    private final int temperatureScaleViewId(TemperatureUnit unit) {
        int id = 0;
        switch (unit) {
            case FAHRENHEIT:
                id = R.id.fahrenheit;
                break;
            case CELSIUS:
                id = R.id.celsius;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return id;
    }

    /**
     * The reverse mapping relies on the two ids differing. Any other id, including -1 from a
     * cleared group, throws IllegalArgumentException.
     */
    private final TemperatureUnit temperatureScaleFromViewId(int viewId) {
        TemperatureUnit unit;
        if (viewId == this.temperatureScaleViewId(TemperatureUnit.FAHRENHEIT)) {
            unit = TemperatureUnit.FAHRENHEIT;
        } else {
            if (viewId != this.temperatureScaleViewId(TemperatureUnit.CELSIUS)) {
                throw new IllegalArgumentException("Illegal temperature scale view id");
            }

            unit = TemperatureUnit.CELSIUS;
        }

        return unit;
    }

    private final PressureUnit pressureScaleFromViewId(int viewId) {
        PressureUnit unit;
        if (viewId == this.pressureScaleViewId(PressureUnit.PSI)) {
            unit = PressureUnit.PSI;
        } else {
            if (viewId != this.pressureScaleViewId(PressureUnit.KPA)) {
                throw new IllegalArgumentException("Illegal pressure scale view id");
            }

            unit = PressureUnit.KPA;
        }

        return unit;
    }

    /**
     * An unknown id throws before anything happens. Otherwise the set use case runs first and the
     * change event is dispatched after it.
     */
    public final void selectTemperatureScale(int viewId) {
        TemperatureUnit unit = this.temperatureScaleFromViewId(viewId);
        this.setTemperatureScaleUseCase.execute(unit);
        Event event = (new TemperatureScaleChangeEvent(unit));
        this.storeUpdaterUseCase.dispatch(event);
    }

    /**
     * Exposed as LiveData and written only in the constructor. The select methods do not update
     * it.
     */
    public final LiveData<Integer> getTemperatureScaleId() {
        return this.temperatureScaleId;
    }

    public final void selectPressureScale(int viewId) {
        PressureUnit unit = this.pressureScaleFromViewId(viewId);
        this.setPressureScaleUseCase.execute(unit);
        Event event = (new PressureUnitChangeEvent(unit));
        this.storeUpdaterUseCase.dispatch(event);
    }

    public final LiveData<Integer> getPressureScaleId() {
        return this.pressureScaleId;
    }

    /**
     * The get use cases are consulted once, here, and are not kept. The ids therefore reflect the
     * units at construction time only.
     */
    public UserPreferencesViewModel(SetTemperatureScale setTemperatureScaleUseCase, StateReducer storeUpdaterUseCase, GetTemperatureScale getTemperatureScaleUseCase, GetPressureUnit getPressureScaleUseCase, SetPressureUnit setPressureScaleUseCase) {
        super();

        this.setPressureScaleUseCase = setPressureScaleUseCase;
        this.setTemperatureScaleUseCase = setTemperatureScaleUseCase;
        this.storeUpdaterUseCase = storeUpdaterUseCase;
        this.temperatureScaleId = new MutableLiveData<>();
        this.pressureScaleId = new MutableLiveData<>();
        // An unmapped unit from a get use case makes construction itself throw.
        this.temperatureScaleId.b(this.temperatureScaleViewId(getTemperatureScaleUseCase.execute()));
        this.pressureScaleId.b(this.pressureScaleViewId(getPressureScaleUseCase.execute()));
    }
}
