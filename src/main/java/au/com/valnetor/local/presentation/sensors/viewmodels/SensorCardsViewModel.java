/*
 * Turns the tyre sensor slots, tyre thresholds, a pairing toggle, tyre errors and a connection
 * flag into LiveData for tyre cards, a button mode and a timed-out tyre location. The constructor
 * combines these sources with combineLatest. Each emission goes through onSensorsChanged to
 * updateCardState, which picks the mode and then calls rebuildCards to build the cards using that
 * mode. After each emission, onPairingStateChanged may push false back into the toggle, which
 * sends a further combined emission. The card callbacks and the public methods call back into
 * SensorUseCase to pair, unpair, reset or refresh.
 */
package au.com.valnetor.local.presentation.sensors.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.valnetor.resources.common.R;
import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensorerrors.SensorErrorReason;
import au.com.valnetor.local.domain.sensor.model.PressureUnit;
import au.com.valnetor.local.domain.sensor.model.Sensor;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorErrorState;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorLocation;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.sensor.position.TyreSensorLocation;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;
import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.text.Optional;
import au.com.valnetor.local.domain.text.RxSchedulersKt;
import au.com.valnetor.local.presentation.sensors.buttons.ButtonPair;
import au.com.valnetor.local.presentation.sensors.tyre.TirePairingState;
import au.com.valnetor.local.presentation.sensors.tyre.TireGroup;
import au.com.valnetor.local.presentation.sensors.tyre.TireSensorItem;
import au.com.valnetor.local.presentation.sensors.tyre.TyreSensorViewData;
import au.com.valnetor.local.presentation.sensors.viewmodels.base.BaseSensorViewModel;
import au.com.valnetor.local.presentation.utils.LiveDataUtils;

import io.reactivex.Observable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Every subscription is added to the presenter from BaseSensorViewModel, and the constructor
 * clears that presenter before adding its own.
 */
public final class SensorCardsViewModel extends BaseSensorViewModel {

    private final SensorUseCase sensorUseCase;
    /**
     * Read once in the constructor, so a later change of unit is not picked up by this instance.
     */
    private final TemperatureUnit temperatureScale;
    private final PressureUnit pressureScale;
    /**
     * Starts at false; togglePairing flips it and onPairingStateChanged can force it back to
     * false.
     */
    private final io.reactivex.subjects.BehaviorSubject<Boolean> pairingToggle;

    /**
     * Starts as IdlePair so card states resolve before the first emission; updateCardState
     * overwrites it on every emission.
     */
    private final MutableLiveData<ButtonPair> sensorCardMode = LiveDataUtils.assignLiveValue(
            new MutableLiveData<ButtonPair>(), ButtonPair.IdlePair.instance);
    private final MutableLiveData<List<TireGroup>> sensorCards = new MutableLiveData<>();
    /**
     * Only set when a tyre pairing times out; otherwise it holds no value.
     */
    private final MutableLiveData<TyreSensorLocation> sensorLocation = new MutableLiveData<>();
    private final RefreshCommonAppSettingsUseCase refreshSettingsUseCase;

    public SensorCardsViewModel(
            SensorUseCase sensorUseCase,
            RefreshCommonAppSettingsUseCase refreshCommonAppSettingsUseCase,
            GetTemperatureScale getTemperatureScaleUseCase,
            GetPressureUnit getPressureScaleUseCase,
            ConnectionStatus observeConnectionUseCase
            ) {

        this.sensorUseCase = sensorUseCase;
        this.refreshSettingsUseCase = refreshCommonAppSettingsUseCase;
        this.temperatureScale = getTemperatureScaleUseCase.execute();
        this.pressureScale = getPressureScaleUseCase.execute();
        this.pairingToggle = io.reactivex.subjects.BehaviorSubject.createDefault(false);
        getPresenter().clear();
        // combineLatest emits only after every source has emitted once, and then again on each
        // later emission from any source.
        Observable<Pair<List<SensorSlot>, TyreThresholds>> sensorAndSensorSettingsObservable = io.reactivex.rxkotlin.Observables.INSTANCE
                .combineLatest(sensorUseCase.observeSensorSlots(),
                        sensorUseCase.observeSensorDisplayState());
        Observable<Pair<Boolean, Optional<SensorErrorState.SensorError>>> pairingAndErrorObservable = io.reactivex.rxkotlin.Observables.INSTANCE
                .combineLatest(pairingToggle,
                        sensorUseCase.observeErrorsFor(SensorKind.TYRE));
        // The third element comes from observeConnected and is passed on as the manualUnitsChanged
        // flag, which forces IdlePair when false.
        Observable<Triple<Pair<List<SensorSlot>, TyreThresholds>, Pair<Boolean, Optional<SensorErrorState.SensorError>>, Boolean>> observeAvailableSlots =
                io.reactivex.rxkotlin.Observables.INSTANCE.combineLatest(sensorAndSensorSettingsObservable, pairingAndErrorObservable, observeConnectionUseCase.observeConnected());
        // Every emission from any combined source first rebuilds the card mode and cards, then
        // checks the pairing toggle.
        getPresenter().add(
                // the helper is called with its default arguments
                RxSchedulersKt.observeOnMainDelayError(observeAvailableSlots, false)
                        .doAfterNext(state -> onPairingStateChanged(this, state))
                        .subscribe(slots -> onSensorsChanged(this, slots))
        );
    }

    /**
     * Maps a tyre's paired flag, its in-progress pairing flag and the card mode to a card state.
     * For example, in PairingPair a tyre that is neither pairing nor paired gives CANNOT_PAIR, and
     * in DonePair a paired tyre gives CAN_UNPAIR.
     */
    private TirePairingState resolvePairingState(boolean tyrePaired, boolean sensorPairing, ButtonPair sensorCardMode) {
        if (sensorCardMode instanceof ButtonPair.ConnectedPair) {
            return tyrePaired ? TirePairingState.PAIRED : TirePairingState.NOT_PAIRED;
        }
        if (sensorCardMode instanceof ButtonPair.PairingPair) {
            return sensorPairing ? TirePairingState.PAIRING : tyrePaired ? TirePairingState.PAIRED : TirePairingState.CANNOT_PAIR;
        }
        if (sensorCardMode instanceof ButtonPair.DonePair) {
            return tyrePaired ? TirePairingState.CAN_UNPAIR : TirePairingState.CANNOT_PAIR;
        }
        if (sensorCardMode instanceof ButtonPair.AddDisabledPair) {
            if (tyrePaired) {
                return TirePairingState.PAIRED;
            } else {
                return TirePairingState.CANNOT_PAIR;
            }
        }
        if (sensorCardMode instanceof ButtonPair.AddEnabledPair) {
            return tyrePaired ? TirePairingState.CANNOT_UNPAIR : TirePairingState.NOT_PAIRED;
        }
        if (sensorCardMode instanceof ButtonPair.IdlePair) {
            return tyrePaired ? TirePairingState.PAIRED : TirePairingState.CANNOT_PAIR;
        }
        // Reached only by a ButtonPair subtype that none of the checks above cover.
        throw new NoWhenBranchMatchedException();
    }

    private void selectSensor(int sensorSlot) {
        // The int is the tyre location id passed by the card's second callback, not a list index.
        sensorUseCase.unpairTyre(sensorSlot);
    }

    /**
     * Rebuilds every card group from scratch and publishes the result, reading sensorCardMode as
     * updateCardState has just set it.
     */
    private void rebuildCards(int slotCount, List<SensorSlot> sensorSlots, TyreThresholds tyreThresholds, boolean manualUnitsChanged) {
        // Takes assigned tyre sensors from any slot index, with no check on the tyre index range.
        List<Sensor.TyreSensor> pairedTyres = sensorSlots
                .stream()
                .filter(v -> v.getSlotValue() instanceof SensorAssignment.Assigned
                        && ((SensorAssignment.Assigned) v.getSlotValue()).getSensor().getType() == SensorKind.TYRE)
                .map(v -> ((SensorAssignment.Assigned) v.getSlotValue()).getSensor())
                .map(v -> (Sensor.TyreSensor) v)
                .collect(Collectors.toList());

        // Only the first tyre-range slot in the Pairing state counts, so at most one tyre is shown
        // as connecting.
        SensorSlot pairingSlot = sensorSlots
                .stream()
                .filter(v -> SensorKind.TYRE.getRange().contains(v.getSensorIndex()))
                .filter(v -> v.getSlotValue() instanceof SensorAssignment.Pairing)
                .findFirst()
                .orElse(null);

        SensorLocation pairingLocation = pairingSlot == null ? null
                : ((SensorAssignment.Pairing) pairingSlot.getSlotValue()).getPairingSensorLocation();

        List<TireGroup> cards;
        // A slot count of exactly 2 gives front and back groups; any other count, including 0,
        // gives front, middle and back.
        if (slotCount == 2) {
            cards = Arrays.asList(new TireGroup.FrontTireGroup(), new TireGroup.BackTireGroup());
        } else {
            cards = Arrays.asList(new TireGroup.FrontTireGroup(), new TireGroup.MiddleTireGroup(), new TireGroup.BackTireGroup());
        }

        MutableLiveData<List<TireGroup>> sensorCards = this.sensorCards;
        List<TireGroup> cards1 = cards.stream().map(v -> {
            List<TireSensorItem> tyreSensorItems = v.getTireItems().stream().map(tire -> {

                // Matches by converting the card's location id to a TyreSensorLocation, so a card
                // with no paired sensor at that location gets null.
                Sensor.TyreSensor tyreSensor = pairedTyres.stream()
                        .filter(x -> x.getLocation() == TyreSensorLocation.Companion.fromId(tire.getTireLocation().getId()))
                        .findFirst()
                        .orElse(null);

                boolean sensorPaired = tyreSensor != null;
                boolean isConnecting = pairingLocation != null &&
                        pairingLocation == tire.getTireLocation();
                int tireIcon = sensorPaired ? R.drawable.ic_tire_paired : R.drawable.ic_tire_unpaired;

                // A null value falls back to IdlePair so the state is still resolved.
                ButtonPair buttonPair = this.sensorCardMode.getValue();
                TirePairingState tirePairingState = resolvePairingState(sensorPaired,
                        isConnecting, buttonPair == null ? ButtonPair.IdlePair.instance : buttonPair);
                // No reading is built for an unpaired tyre, so the item carries null data.
                TyreSensorViewData sensorReading = tyreSensor == null ? null : new TyreSensorViewData(
                        tyreSensor.getData().getTemperature(), tyreSensor.getData().getPressure(),
                        temperatureScale, pressureScale, tyreSensor.isDataInvalid(), tyreThresholds);
                // First item callback: it calls getSensorLabelRes, which asks the use case to
                // pairTyre for this card's location, and throws the returned Integer away.
                class UnpairAction extends Lambda implements Function0 {
                    UnpairAction() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        selectTire();
                        return Unit.INSTANCE;
                    }

                    public final void selectTire() {
                        SensorCardsViewModel.this.getSensorLabelRes(tire.getTireLocation());
                    }
                }

                return (TireSensorItem) new TireSensorItem.TireWithData(tireIcon, tire.getTireLocation(), tirePairingState, sensorReading,
                        new UnpairAction(),
                        new Function0() {
                            @Override
                            public Object invoke() {
                                runSensorAction();
                                return Unit.INSTANCE;
                            }

                            public final void runSensorAction() {
                                if (tyreSensor != null) {
                                    SensorCardsViewModel.this.selectSensor(tire.getTireLocation().getId());
                                }
                            }
                        }, manualUnitsChanged);
            }).collect(Collectors.toList());
            return v.withTireItems(tyreSensorItems);
        }).collect(Collectors.toList());
        // LiveData.setValue must run on the main thread, so this relies on the stream being
        // observed there.
        sensorCards.setValue(cards1);
    }

    /**
     * Runs after onSensorsChanged for the same emission, so it sees the mode just computed. If the
     * toggle is on but the mode is not DonePair, it turns the toggle off. For example, turning the
     * toggle on with no assigned tyre gives AddEnabledPair, so the toggle goes straight back to
     * false.
     */
    private static final void onPairingStateChanged(SensorCardsViewModel viewModel,
                                                    Triple<Pair<List<SensorSlot>, TyreThresholds>,
                                                            Pair<Boolean, Optional<SensorErrorState.SensorError>>,
                                                            Boolean> combinedState) {
        boolean pairing = combinedState.getSecond().getFirst();
        ButtonPair sensorCardsMode = viewModel.sensorCardMode.getValue();
        if (pairing && !(sensorCardsMode instanceof ButtonPair.DonePair)) {
            viewModel.pairingToggle.onNext(false);
        }
    }

    private void updateCardState(List<SensorSlot> sensorSlots,
                                 boolean isPairing,
                                 SensorErrorState.SensorError sensorError,
                                 TyreThresholds tyreSensorReadings,
                                 boolean manualUnitsChanged) {
        int slotCount = sensorUseCase.getSlotCount();
        timber.log.Timber.e("ErrorState = " + sensorError);
        // Any assigned tyre sensor counts, whatever its slot index.
        boolean assignedTyrePaired = sensorSlots
                .stream()
                .anyMatch(s -> s.getSlotValue() instanceof SensorAssignment.Assigned
                                && ((SensorAssignment.Assigned) s.getSlotValue()).getSensor().getType() == SensorKind.TYRE);

        boolean tyreInPairing = sensorSlots
                .stream()
                .filter(s -> SensorKind.TYRE.getRange().contains(s.getSensorIndex()))
                .anyMatch(s -> s.getSlotValue() instanceof SensorAssignment.Pairing);

        // Pairing in a slot outside the tyre range, meaning a non-tyre sensor is pairing.
        boolean pairingSensorPresent = sensorSlots
                .stream()
                .filter(s -> !SensorKind.TYRE.getRange().contains(s.getSensorIndex()))
                .anyMatch(s -> s.getSlotValue() instanceof SensorAssignment.Pairing);

        boolean unpairedUnknownTyre = sensorSlots
                .stream()
                .filter(s -> SensorKind.TYRE.getRange().contains(s.getSensorIndex()))
                .anyMatch(s -> s.getSlotValue() instanceof SensorAssignment.Unknown);

        // A null error, or a reason other than TIME_OUT, leaves the sensor state and
        // sensorLocation as they are.
        if (sensorError != null && sensorError.getSensorException().getReason() == SensorErrorReason.TIME_OUT) {
            SensorLocation sensorLocation = sensorError.getSensorException().getSensor();
            TyreSensorLocation tyreSensorLocation = sensorLocation instanceof TyreSensorLocation ?
                    (TyreSensorLocation) sensorLocation : null;
            if (tyreSensorLocation != null) {
                // The sensor state is reset before the location is published, so observers of
                // sensorLocation see it after the reset has been requested.
                resetSensor();
                this.sensorLocation.setValue(tyreSensorLocation);
            }
        }

        // a tyre being paired wins; any non-tyre pairing, or no tyre data at all, disables the cards
        this.sensorCardMode.setValue(manualUnitsChanged
                ? (tyreInPairing ? ButtonPair.PairingPair.instance :
                (!pairingSensorPresent && (unpairedUnknownTyre || assignedTyrePaired)) ?
                        (!assignedTyrePaired ? ButtonPair.AddEnabledPair.instance :
                                isPairing ? ButtonPair.DonePair.instance :
                                        !unpairedUnknownTyre ? ButtonPair.AddDisabledPair.instance :
                                                ButtonPair.ConnectedPair.instance) :
                        ButtonPair.IdlePair.instance)
                : ButtonPair.IdlePair.instance);
        // Must follow the mode update, because rebuildCards resolves each tyre's state from the
        // current mode.
        rebuildCards(slotCount, sensorSlots, tyreSensorReadings, manualUnitsChanged);
    }

    private static final void onSensorsChanged(SensorCardsViewModel viewModel,
                                               Triple<Pair<List<SensorSlot>, TyreThresholds>,
                                                       Pair<Boolean, Optional<SensorErrorState.SensorError>>,
                                                       Boolean> pair) {
        Pair<List<SensorSlot>, TyreThresholds> sensorAndSensorSettingsState = pair.getFirst();
        Pair<Boolean, Optional<SensorErrorState.SensorError>> pairingAndSensorErrorState = pair.getSecond();
        boolean manualUnit = pair.getThird();
        List<SensorSlot> sensorSlots = sensorAndSensorSettingsState.getFirst();
        boolean pairing = pairingAndSensorErrorState.getFirst();
        // The Optional may hold no error; updateCardState accepts a null error and skips the
        // timeout handling.
        SensorErrorState.SensorError sensorError = pairingAndSensorErrorState.getSecond().getValue();
        viewModel.updateCardState(sensorSlots, pairing, sensorError, sensorAndSensorSettingsState.getSecond(), manualUnit);
    }

    private void resetSensor() {
        sensorUseCase.resetSensorState();
    }

    /**
     * Despite its name, this returns whatever pairTyre returns for the location and starts pairing
     * there.
     */
    public final Integer getSensorLabelRes(TyreSensorLocation sensorLocation) {
        return sensorUseCase.pairTyre(sensorLocation);
    }

    public final LiveData<List<TireGroup>> getSensorCards() {
        return sensorCards;
    }

    public final LiveData<ButtonPair> getSensorCardMode() {
        return sensorCardMode;
    }

    public final LiveData<TyreSensorLocation> getSensorLocation() {
        return sensorLocation;
    }

    /**
     * The null check skips the flip if the subject holds no value; each flip re-emits the combined
     * state and rebuilds the cards.
     */
    public final void togglePairing() {
        Boolean lastValue = pairingToggle.getValue();
        if (lastValue != null) {
            pairingToggle.onNext(!lastValue);
        }
    }

    /**
     * Delegates to the settings use case; the units already read in the constructor are not
     * re-read here.
     */
    public final void refreshSettings() {
        refreshSettingsUseCase.refresh();
    }

}
