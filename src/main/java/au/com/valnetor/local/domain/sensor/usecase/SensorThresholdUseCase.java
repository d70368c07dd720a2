/*
 * Lets the user step the minimum tyre pressure and maximum tyre temperature thresholds up or down
 * by one unit of the unit they chose to display. canIncrease and canDecrease gate each step
 * against fixed limits, and applyThreshold computes the new pair and emits it on settingsSubject
 * rather than writing it to the store. sendThresholds turns a threshold pair into a
 * SetThresholdsAction for the hub, and observeStoreSettings streams the thresholds held in the app
 * state. The display units are read again on every call, so a unit change takes effect on the next
 * step.
 */
package au.com.valnetor.local.domain.sensor.usecase;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.ValidationResult;
import au.com.valnetor.local.domain.reducer.AppState;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.command.SetThresholdsAction;
import au.com.valnetor.local.domain.sensor.model.AlertType;
import au.com.valnetor.local.domain.sensor.model.PressureUnit;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.text.TemperatureKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.NoWhenBranchMatchedException;

/**
 * Use case for adjusting the tyre sensor thresholds held in the store.
 * Also, it sends the thresholds to the hub.
 */
public final class SensorThresholdUseCase {
	/**
	 * Holds no state and has no members beyond its constructors.
	 */
	public static final Companion Companion = new Companion(null);

	private final GetTemperatureScale getTemperatureScaleUseCase;
	private final AppStateStore store;
	private final HubCommunicator communicator;
	/**
	 * A BehaviorSubject replays the latest candidate thresholds to each new subscriber, so a late
	 * observer still sees the last step.
	 */
	private final io.reactivex.subjects.BehaviorSubject<TyreThresholds> settingsSubject = io.reactivex.subjects.BehaviorSubject.create();
	/**
	 * A snapshot taken once in the constructor; later store changes do not update it, so use
	 * observeStoreSettings for live values.
	 */
	private final TyreThresholds settings;
	private final GetPressureUnit pressureScaleUseCase;

	public SensorThresholdUseCase(AppStateStore store,
	                              HubCommunicator hubCommunicator,
	                              GetPressureUnit getPressureScaleUseCase,
	                              GetTemperatureScale getTemperatureScaleUseCase) {
		Intrinsics.checkNotNullParameter(store, "store");
		Intrinsics.checkNotNullParameter(hubCommunicator, "hubCommunicator");
		Intrinsics.checkNotNullParameter(getPressureScaleUseCase, "getPressureScaleUseCase");
		Intrinsics.checkNotNullParameter(getTemperatureScaleUseCase, "getTemperatureScaleUseCase");
		this.store = store;
		this.communicator = hubCommunicator;
		this.pressureScaleUseCase = getPressureScaleUseCase;
		this.getTemperatureScaleUseCase = getTemperatureScaleUseCase;
		this.settings = store.getState().getCommonAppSettings();
	}

	private PressureUnit getCurrentPressureUnit() {
		return this.pressureScaleUseCase.execute();
	}

	private TemperatureUnit getCurrentTemperatureUnit() {
		return this.getTemperatureScaleUseCase.execute();
	}


	public TyreThresholds getSettings() {
		return this.settings;
	}

	public void sendThresholds(TyreThresholds commonAppSettings) {
		Intrinsics.checkNotNullParameter(commonAppSettings, "commonAppSettings");
		// Each threshold is resolved through getThreshold from its stored ValidationResult, and
		// pressure goes first in the action.
		final double maxTemperature = commonAppSettings.getThreshold(AlertType.MAX_TEMPERATURE, commonAppSettings.getMaximumThresholdTyreTemperature());
		final double minPressure = commonAppSettings.getThreshold(AlertType.MIN_PRESSURE, commonAppSettings.getMinimumThresholdTyrePressure());
		this.communicator.sendCommand(new SetThresholdsAction(minPressure, maxTemperature));
	}

	public void applyThreshold(
			final TyreThresholds commonAppSettings,
			final AlertType tyreSensorThreshold,
			final boolean increase) {

		Intrinsics.checkNotNullParameter(commonAppSettings, "commonAppSettings");
		Intrinsics.checkNotNullParameter(tyreSensorThreshold, "tyreSensorThreshold");

		// The step sign is folded into the arithmetic below, so one code path serves both
		// directions.
		final int direction = increase ? 1 : -1;

		// Both values start as the caller's current ones; only the one for the chosen alert type
		// is replaced, and the other passes through unchanged into the emitted TyreThresholds.
		ValidationResult<Double> minTyrePressure = commonAppSettings.getMinimumThresholdTyrePressure();
		ValidationResult<Double> maxTyreTemperature = commonAppSettings.getMaximumThresholdTyreTemperature();

		// If the limit check fails, nothing is emitted. Any alert type other than the two handled
		// makes canIncrease or canDecrease throw before the switch runs.
		if ((increase && canIncrease(commonAppSettings, tyreSensorThreshold)) || (!increase && canDecrease(commonAppSettings, tyreSensorThreshold))) {
			switch (tyreSensorThreshold) {
				case MIN_PRESSURE:

					final PressureUnit currentPressureUnit = getCurrentPressureUnit();
					// this is not Pascal!
					final double threshold;
					switch (currentPressureUnit) {
						case KPA:
							threshold = 10;
							break;
						case PSI:
							// 1 psi converted to KPA
							threshold = 6.89476;
							break;
						default:
							throw new NoWhenBranchMatchedException();
					}

					// The step is added to the minimum pressure as read for the current unit, for
					// example 200 + 10 = 210 for a KPA increase.
					double newMinPressure = commonAppSettings.getMinimumPressure(getCurrentPressureUnit()) + (direction * threshold);
					minTyrePressure = new ValidationResult.Valid<>(newMinPressure);
					break;

				case MAX_TEMPERATURE:
					final double maxTemperature = commonAppSettings.getThreshold(AlertType.MAX_TEMPERATURE, maxTyreTemperature);

					// in celsius!
					final double newMaxTemp;
					final TemperatureUnit currentTemperatureUnit = getCurrentTemperatureUnit();
					switch (currentTemperatureUnit) {
						case CELSIUS:
							// The Celsius value is rounded before stepping, so 75.4 becomes 75 and
							// then 76. The result is clamped to 32..93, which repeats the limits
							// canIncrease and canDecrease enforce.
							double currentTempCelsius = kotlin.math.MathKt.roundToInt(maxTemperature);
							newMaxTemp = Math.min(Math.max(currentTempCelsius + direction, 32), 93);
							maxTyreTemperature = new ValidationResult.Valid<>(newMaxTemp);
							break;
						case FAHRENHEIT:
							final double fahrenheit = kotlin.math.MathKt.roundToInt(TemperatureKt.toFahrenheit(maxTemperature));
							// In Fahrenheit the clamp to 90..200 happens before the step, so a
							// rounded 150 becomes 151. That value is then converted back, so the
							// stored threshold is always in Celsius.
							final double cappedFahrenheit = Math.min(Math.max(fahrenheit, 90), 200);
							final double rawNewMaxTemperature = cappedFahrenheit + direction;
							// back to celsius
							final double cappedCelsius = TemperatureKt.toCelsius(rawNewMaxTemperature);
							maxTyreTemperature = new ValidationResult.Valid<>(cappedCelsius);
							break;
						default:
							throw new NoWhenBranchMatchedException();
					}
					break;
			}
			timber.log.Timber.d("Min Pressure " + minTyrePressure + " & Max Temperature " + maxTyreTemperature, new Object[0]);
			// Only subscribers of getSettingsSubject see this result; the hub receives it only
			// when sendThresholds is called.
			this.settingsSubject.onNext(new TyreThresholds(minTyrePressure, maxTyreTemperature));
		}
	}

	public boolean canIncrease(final TyreThresholds commonAppSettings, AlertType tyreSensorThreshold) {
		Intrinsics.checkNotNullParameter(commonAppSettings, "commonAppSettings");
		Intrinsics.checkNotNullParameter(tyreSensorThreshold, "tyreSensorThreshold");
		switch (tyreSensorThreshold) {
			case MIN_PRESSURE:
				final PressureUnit pressureUnit = getCurrentPressureUnit();
				switch (pressureUnit) {
					case KPA:
						// One KPA step of 10 is allowed only while the result stays at or below
						// 620, so 615 is rejected because 625 > 620.
						return commonAppSettings.getMinimumPressure(getCurrentPressureUnit()) +
								10 <= 620;
					case PSI:
						// In PSI mode the 6.89476 step is added first, and the converted result
						// must stay at or below 90.
						final double psi = TemperatureKt.toPsi(commonAppSettings.getMinimumPressure(getCurrentPressureUnit()) +
								6.89476);
						return psi <= 90;
					default:
						throw new NoWhenBranchMatchedException();
				}
			case MAX_TEMPERATURE:
				double maxTemp = commonAppSettings.getThreshold(AlertType.MAX_TEMPERATURE, commonAppSettings.getMaximumThresholdTyreTemperature());
				final TemperatureUnit temperatureUnit1 = getCurrentTemperatureUnit();
				switch (temperatureUnit1) {
					case CELSIUS:
						// The rounded Celsius value plus one must not pass 93, so 92.6 rounds to
						// 93 and cannot increase.
						return kotlin.math.MathKt.roundToInt(maxTemp) + 1 <= 93;
					case FAHRENHEIT:
						// The comparison is done on the rounded Fahrenheit value plus one, against
						// 200.
						final double maxTempInFahrenheit = kotlin.math.MathKt.roundToInt(TemperatureKt.toFahrenheit(maxTemp)) + 1;
						return maxTempInFahrenheit <= 200;
					default:
						throw new NoWhenBranchMatchedException();
				}
			default:
				throw new NoWhenBranchMatchedException();
		}
	}

	public io.reactivex.Observable<TyreThresholds> getSettingsSubject() {
		return this.settingsSubject;
	}

	public boolean canDecrease(TyreThresholds commonAppSettings, AlertType tyreSensorThreshold) {
		Intrinsics.checkNotNullParameter(commonAppSettings, "commonAppSettings");
		Intrinsics.checkNotNullParameter(tyreSensorThreshold, "tyreSensorThreshold");
		switch (tyreSensorThreshold) {
			case MIN_PRESSURE:
				final PressureUnit pressureUnit = getCurrentPressureUnit();
				switch (pressureUnit) {
					case KPA:
						// A KPA decrease is allowed only while the result stays at or above 100,
						// so 105 is rejected because 95 < 100.
						return commonAppSettings.getMinimumPressure(getCurrentPressureUnit()) -
								10 >= 100;
					case PSI:
						final double psi = TemperatureKt.toPsi(commonAppSettings.getMinimumPressure(getCurrentPressureUnit()) -
								6.89476);
						return psi >= 14;
					default:
						throw new NoWhenBranchMatchedException();
				}
			case MAX_TEMPERATURE:
				double maxTemp = commonAppSettings.getThreshold(AlertType.MAX_TEMPERATURE, commonAppSettings.getMaximumThresholdTyreTemperature());
				final TemperatureUnit temperatureUnit1 = getCurrentTemperatureUnit();
				switch (temperatureUnit1) {
					case CELSIUS:
						// The lower bounds here (32 °C, 90 °F, 14 psi) mirror the upper checks in
						// canIncrease.
						return kotlin.math.MathKt.roundToInt(maxTemp) - 1 >= 32;
					case FAHRENHEIT:
						final double maxTempInFahrenheit = kotlin.math.MathKt.roundToInt(TemperatureKt.toFahrenheit(maxTemp)) - 1;
						return maxTempInFahrenheit >= 90;
					default:
						throw new NoWhenBranchMatchedException();
				}
			default:
				throw new NoWhenBranchMatchedException();
		}
	}

	public io.reactivex.Observable<TyreThresholds> observeStoreSettings() {
		// StoreToSettings is a stateless singleton, so every call uses the same selector function.
		return this.store.select(StoreToSettings.INSTANCE);
	}

	public final static class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	static final class StoreToSettings extends Lambda<TyreThresholds> implements kotlin.jvm.functions.Function1<AppState, TyreThresholds> {
		public static final StoreToSettings INSTANCE = new StoreToSettings();

		StoreToSettings() {
			super(1);
		}

		@Override
		public final TyreThresholds invoke(AppState it) {
			Intrinsics.checkNotNullParameter(it, "it");
			return it.getCommonAppSettings();
		}
	}
}
