/*
 * Backs a tyre settings screen with two stepper controls, one for the minimum pressure alert and
 * one for the maximum temperature alert. Thresholds come from a threshold use case. They are
 * converted into the user's chosen pressure and temperature units and published as
 * IncrementalControl values through two LiveData fields. Step and send calls go straight to the
 * use case, and after construction the shown controls change only when one of two subscriptions
 * emits. Local emissions hold back store emissions until sendSettings is called, and onCleared
 * disposes both subscriptions.
 */
package au.com.valnetor.local.presentation.settings.sensorsettings.tyre;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.sensor.model.AlertType;
import au.com.valnetor.local.domain.sensor.model.PressureUnit;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;
import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorThresholdUseCase;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.text.RxSchedulersKt;
import au.com.valnetor.local.domain.text.TemperatureKt;
import au.com.valnetor.local.presentation.sensors.viewmodels.base.BaseSensorViewModel;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.IncrementalControl;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.StepDirection;

import kotlin.collections.CollectionsKt;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;

import timber.log.Timber;

public final class SensorSettingsController extends BaseSensorViewModel {
    private final SensorThresholdUseCase sensorThresholdUseCase;
    private final GetTemperatureScale temperatureScaleUseCase;
    private final GetPressureUnit pressureScaleUseCase;
    private final RefreshCommonAppSettingsUseCase refreshUseCase;
    private Disposable localSubscription;
    private Disposable remoteSubscription;

    /**
     * Latest thresholds from construction or from either subscription; step and send calls act on
     * this snapshot.
     */
    private TyreThresholds thresholds;

    private MutableLiveData<IncrementalControl> pressureControls = new MutableLiveData<>();
    private MutableLiveData<IncrementalControl> temperatureControls = new MutableLiveData<>();

    public final LiveData<IncrementalControl> getPressureControls() {
        return pressureControls;
    }

    public final LiveData<IncrementalControl> getTemperatureControls() {
        return temperatureControls;
    }

    // Remote updates are ignored after a local change until the settings are sent again.
    private boolean allowRemoteUpdates;

    public SensorSettingsController(SensorThresholdUseCase tyreSensorSettingsUseCase,
                                    GetTemperatureScale getTemperatureScaleUseCase,
                                    GetPressureUnit getPressureScaleUseCase,
                                    RefreshCommonAppSettingsUseCase refreshCommonAppSettingsUseCase) {

        this.sensorThresholdUseCase = tyreSensorSettingsUseCase;
        this.temperatureScaleUseCase = getTemperatureScaleUseCase;
        this.pressureScaleUseCase = getPressureScaleUseCase;
        this.refreshUseCase = refreshCommonAppSettingsUseCase;

        // Already-disposed placeholders keep both fields non-null before the real subscriptions
        // are assigned, so onCleared can always dispose them.
        localSubscription = Disposables.disposed();
        remoteSubscription = Disposables.disposed();

        thresholds = tyreSensorSettingsUseCase.getSettings();

        allowRemoteUpdates = true;

        // Only these two alert types get controls, and each build call publishes to the LiveData
        // that matches its type.
        List<AlertType> incrementalSectionList = CollectionsKt.listOf(new AlertType[]{AlertType.MIN_PRESSURE, AlertType.MAX_TEMPERATURE});
        for (AlertType alertType : incrementalSectionList) {
            constructTireSensorSettingsControls(thresholds, alertType);
        }

        // Any emission from the settings subject counts as a local change: it replaces the
        // thresholds, rebuilds both controls and closes the gate for store emissions. Errors are
        // only logged, and an error ends this subscription.
        localSubscription = RxSchedulersKt.subscribeThenObserve(tyreSensorSettingsUseCase.getSettingsSubject(), false)
                .subscribe(tireSensorSettings -> {
                    thresholds = tireSensorSettings;
                    allowRemoteUpdates = false;
                    for (AlertType alertType : incrementalSectionList) {
                        constructTireSensorSettingsControls(tireSensorSettings, alertType);
                    }

                }, throwable -> Timber.e(throwable));

        // Store emissions pass the filter only while allowRemoteUpdates is true, so they cannot
        // overwrite a local edit that has not been sent; unlike the local path, this one leaves
        // the flag unchanged.
        remoteSubscription = RxSchedulersKt.subscribeThenObserve(tyreSensorSettingsUseCase.observeStoreSettings(), false)
                .filter(tireSensorSettingsExtended -> allowRemoteUpdates)
                .subscribe(tireSensorSettings -> {
                    thresholds = tireSensorSettings;
                    for (AlertType it : incrementalSectionList) {
                        constructTireSensorSettingsControls(tireSensorSettings, it);
                    }

                }, throwable -> Timber.e(throwable));
    }

    /**
     * The temperature value is worked out on every call, even for MIN_PRESSURE, but only the case
     * matching alertType publishes anything; any other type falls through the switch with no
     * effect.
     */
    private void constructTireSensorSettingsControls(final TyreThresholds tyreSensorSettings, AlertType alertType) {
        final DecimalFormat df = new DecimalFormat("#.##");
        // At most two decimals, always rounded up: 32.001 becomes "32.01" and 220.0 prints as
        // "220".
        df.setRoundingMode(RoundingMode.CEILING);

        double maxTemperature = tyreSensorSettings.getThreshold(AlertType.MAX_TEMPERATURE, tyreSensorSettings.getMaximumThresholdTyreTemperature());

        float aboveLimitTemperature;

        TemperatureUnit temperatureUnit = getTemperatureUnit();

        switch (temperatureUnit) {
            case FAHRENHEIT:
                aboveLimitTemperature = TemperatureKt.toFahrenheit((float) maxTemperature);
                break;
            case CELSIUS:
                aboveLimitTemperature = (float) maxTemperature;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The temperature limit is shown as a whole number rounded to nearest, so a limit of 79.6
        // is shown as 80.
        int temp = MathKt.roundToInt(aboveLimitTemperature);

        // Held in a Ref so the text lambda below can capture it even though the PSI conversion
        // reassigns it.
        final Ref.DoubleRef minPressure = new Ref.DoubleRef();
        // The stored minimum is always read in kPa and is converted only when PSI is the chosen
        // unit.
        minPressure.element = tyreSensorSettings.getMinimumPressure(PressureUnit.KPA);

        switch (alertType) {
            case MIN_PRESSURE:
                switch (getPressureUnit()) {
                    case PSI:
                        minPressure.element = TemperatureKt.toPsi(minPressure.element);
                        break;
                    case KPA:
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // The text lambda formats the captured number, but it looks up the pressure unit's
                // display name again each time it runs.
                pressureControls.setValue(new IncrementalControl(R.string.empty_string_resource, sensorThresholdUseCase.canIncrease(tyreSensorSettings, AlertType.MIN_PRESSURE),
                        sensorThresholdUseCase.canDecrease(tyreSensorSettings, AlertType.MIN_PRESSURE),
                        () -> df.format(minPressure.element) + " " + getPressureUnit().getDisplayName()));
                break;
            case MAX_TEMPERATURE:
                temperatureControls.setValue(new IncrementalControl(R.string.empty_string_resource, sensorThresholdUseCase.canIncrease(tyreSensorSettings, AlertType.MAX_TEMPERATURE),
                        sensorThresholdUseCase.canDecrease(tyreSensorSettings, AlertType.MAX_TEMPERATURE),
                        () -> df.format(temp) + " " + getTemperatureUnit().getSymbol()));
                break;
        }
    }

    /**
     * Asked anew on each call, so a unit change appears the next time a control is built or its
     * text is formatted.
     */
    private PressureUnit getPressureUnit() {
        return pressureScaleUseCase.execute();
    }

    private TemperatureUnit getTemperatureUnit() {
        return temperatureScaleUseCase.execute();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        localSubscription.dispose();
        remoteSubscription.dispose();
    }

    /**
     * Asks the use case to raise the minimum pressure for INCREMENT and lower it for any other
     * direction; the controls are not rebuilt here.
     */
    public final void onPressureChange(StepDirection changeAction) {
        sensorThresholdUseCase.applyThreshold(thresholds, AlertType.MIN_PRESSURE, changeAction == StepDirection.INCREMENT);
    }

    public final void onTemperatureChange(StepDirection changeAction) {
        sensorThresholdUseCase.applyThreshold(thresholds, AlertType.MAX_TEMPERATURE, changeAction == StepDirection.INCREMENT);
    }

    /**
     * Reopens the gate for store emissions before handing the current thresholds to the use case
     * to send.
     */
    public final void sendSettings() {
        allowRemoteUpdates = true;
        sensorThresholdUseCase.sendThresholds(thresholds);
    }

    /**
     * Delegates to the refresh use case; nothing here touches the thresholds or the controls.
     */
    public final void refresh() {
        refreshUseCase.refresh();
    }
}
