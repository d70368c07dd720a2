/*
 * Drives the temperature-sensor screen by merging the sensor slot list, an unpairing flag, the
 * temperature sensor error and the connection flag into one stream. On each emission it rebuilds
 * the button pair, the middle button, the free locations and the sensor item list held in
 * LiveData. The unpairing flag lives in a BehaviorSubject, so toggleUnpairing feeds back into the
 * same stream, and onUnpairingChanged may push it back to false after the rebuild. pairSensor
 * starts pairing through the use case and watches the chosen slot until it becomes assigned, then
 * sets pairingComplete.
 */
package au.com.valnetor.local.presentation.sensors.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.valnetor.common.resources.R;
import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.sensor.model.Sensor;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorData;
import au.com.valnetor.local.domain.sensor.model.SensorErrorState;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.model.Temperature;
import au.com.valnetor.local.domain.sensor.model.TemperatureSensorLocation;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.domain.sensorerrors.SensorErrorReason;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.text.Optional;
import au.com.valnetor.local.domain.text.RxSchedulersKt;
import au.com.valnetor.local.domain.text.TemperatureKt;
import au.com.valnetor.local.presentation.sensors.buttons.ButtonPair;
import au.com.valnetor.local.presentation.sensors.buttons.ButtonState;
import au.com.valnetor.local.presentation.sensors.temperature.TemperatureSensorItem;
import au.com.valnetor.local.presentation.sensors.viewmodels.base.BaseSensorViewModel;
import au.com.valnetor.local.presentation.utils.LiveDataUtils;
import au.com.valnetor.local.presentation.utils.Tuple4;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class SensorsViewModel extends BaseSensorViewModel {

    private final SensorUseCase sensorUseCase;

    /**
     * Starting at false lets combineLatest emit as soon as the other three sources have each
     * emitted; toggleUnpairing reads its current value to flip it.
     */
    private final io.reactivex.subjects.BehaviorSubject<Boolean> unpairingSubject;

    private final MutableLiveData<List<TemperatureSensorItem>> sensorItems;

    /**
     * Starts at IdlePair so observers see a pair before the first emission; onUnpairingChanged
     * reads it after each rebuild.
     */
    private final MutableLiveData<ButtonPair> pairingState;

    private final MutableLiveData<ButtonState> pairingMessage;

    private final MutableLiveData<Boolean> pairingComplete;

    private final MutableLiveData<List<TemperatureSensorLocation>> availableLocations;

    /**
     * Starts at false; updateSensorState later sets it to whether any slot holds an assigned
     * temperature sensor.
     */
    private final MutableLiveData<Boolean> connected;

    private final ConnectionStatus observeConnectionUseCase;

    /**
     * Read once in the constructor, so a later change to the scale setting only shows in a view
     * model built afterwards; used both for the displayed text and for the threshold comparison.
     */
    private final TemperatureUnit temperatureScale;

    public SensorsViewModel(SensorUseCase sensorUseCase, ConnectionStatus connectionStatus, GetTemperatureScale getTemperatureScale) {
        Intrinsics.checkNotNullParameter(sensorUseCase, "sensorUseCase");
        Intrinsics.checkNotNullParameter(connectionStatus, "observeConnectionUseCase");
        Intrinsics.checkNotNullParameter(getTemperatureScale, "getTemperatureScaleUseCase");

        this.sensorUseCase = sensorUseCase;
        this.observeConnectionUseCase = connectionStatus;
        this.temperatureScale = getTemperatureScale.execute();

        io.reactivex.subjects.BehaviorSubject<Boolean> b2 = io.reactivex.subjects.BehaviorSubject.createDefault(false);
        Intrinsics.checkNotNullExpressionValue(b2, "createDefault(false)");
        this.unpairingSubject = b2;
        this.sensorItems = new MutableLiveData<>();
        this.pairingState = LiveDataUtils.<ButtonPair>assignLiveValue((MutableLiveData) new MutableLiveData(), ButtonPair.IdlePair.instance);
        this.pairingMessage = new MutableLiveData<>();
        this.pairingComplete = new MutableLiveData<>();
        this.availableLocations = new MutableLiveData<>();
        this.connected = LiveDataUtils.<Boolean>assignLiveValue((MutableLiveData) new MutableLiveData(), false);

        io.reactivex.disposables.CompositeDisposable disposables = getPresenter();
        io.reactivex.rxkotlin.Observables observables = io.reactivex.rxkotlin.Observables.INSTANCE;
        // combineLatest emits a new Tuple4 whenever any of the four sources emits, once each has
        // emitted at least once, always pairing it with the latest value of the others.
        Observable<Tuple4> results =
                Observable.combineLatest((ObservableSource) this.sensorUseCase.observeSensorSlots(),
                        (ObservableSource) unpairingSubject,
                        (ObservableSource) this.sensorUseCase.observeErrorsFor(SensorKind.TEMPERATURE),
                        (ObservableSource) this.observeConnectionUseCase.observeConnected(),
                        (io.reactivex.functions.Function4) new SensorStateCombiner());

        Intrinsics.checkNotNullExpressionValue(
                results,
                "Observables.combineLatest(sensorUseCase.observeSensors(), isUnpairingSubject, sensorUseCase.observeSensorErrorsOfType(TEMPERATURE), observeConnectionUseCase.observeIsConnected(), ::Tuple4)");

        // For each emission, onUnpairingChanged runs after onSensorDataChanged.
        io.reactivex.disposables.Disposable sub =
                RxSchedulersKt.observeOnMainDelayError(results, false)
                        .doAfterNext(tuple4 -> onUnpairingChanged(SensorsViewModel.this, tuple4))
                        .subscribe(tuple4 -> onSensorDataChanged(SensorsViewModel.this, tuple4));

        // The subscription is held in the base class's CompositeDisposable, so disposing that
        // composite ends it.
        disposables.add(sub);
    }

    /**
     * A timeout gets its own message and the four other listed reasons share a generic one; any
     * other constant throws NoWhenBranchMatchedException, and a null reason throws
     * NullPointerException from the enum switch.
     */
    private final int mapPairingError(SensorErrorReason sensorErrorReason) {
        switch (sensorErrorReason) {
            case TIME_OUT:
                return R.string.pairing_failed_timeout;
            case MULTIPLE_SENSORS_DETECTED:
            case INVALID_PARAMETERS:
            case ALREADY_PAIRING:
            case SLOT_IN_USE:
                return R.string.error_pairing_sensor;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private final void unpairSensor(int sensorIndex) {
        this.sensorUseCase.unpairSensor(sensorIndex);
    }

    /**
     * Rebuilds all screen LiveData from one emission. temperatureSlots picks slots by the type of
     * their assigned sensor, while the pairing and Unknown checks pick slots by whether their
     * index lies in the TEMPERATURE range. The setValue calls need the main thread.
     */
    private final void updateSensorState(
            List<SensorSlot> list,
            boolean isUnpairing,
            SensorErrorState.SensorError temperatureError,
            boolean isConnected) {

        // Slots that hold an assigned temperature sensor
        List<SensorSlot> temperatureSlots = new ArrayList<>();
        for (SensorSlot slot : list) {
            boolean assigned =
                    (slot.getSlotValue() instanceof SensorAssignment.Assigned)
                            && ((SensorAssignment.Assigned) slot.getSlotValue())
                            .getSensor()
                            .getType() == SensorKind.TEMPERATURE;

            if (assigned) {
                temperatureSlots.add(slot);
            }
        }

        // Any slot in the temperature range that is in Pairing means a temperature pairing is
        // under way.
        List<SensorSlot> temperatureRangeSlots = new ArrayList<>();
        for (SensorSlot slot : list) {
            if (SensorKind.TEMPERATURE.getRange().contains(slot.getSensorIndex())) {
                temperatureRangeSlots.add(slot);
            }
        }

        boolean isSensorPairing = false;
        for (SensorSlot slot : temperatureRangeSlots) {
            if (slot.getSlotValue() instanceof SensorAssignment.Pairing) {
                isSensorPairing = true;
                break;
            }
        }

        // The complement of the temperature range: a Pairing slot here means another kind of
        // sensor is pairing, which disables the temperature controls below.
        List<SensorSlot> otherRangeSlots = new ArrayList<>();
        for (SensorSlot slot : list) {
            if (!SensorKind.TEMPERATURE.getRange().contains(slot.getSensorIndex())) {
                otherRangeSlots.add(slot);
            }
        }

        boolean isNonTemperaturePairing = false;
        for (SensorSlot slot : otherRangeSlots) {
            if (slot.getSlotValue() instanceof SensorAssignment.Pairing) {
                isNonTemperaturePairing = true;
                break;
            }
        }

        final boolean noTempsAttached = temperatureSlots.isEmpty();

        List<SensorSlot> slotsInTemperatureRange = new ArrayList<>();
        for (SensorSlot slot : list) {
            if (SensorKind.TEMPERATURE.getRange().contains(slot.getSensorIndex())) {
                slotsInTemperatureRange.add(slot);
            }
        }

        // An Unknown slot in the temperature range is what allows the AddEnabled and Connected
        // pairs and the normal middle button below.
        boolean hasUnknownTemperatureSlot = false;
        for (SensorSlot slot : slotsInTemperatureRange) {
            if (slot.getSlotValue() instanceof SensorAssignment.Unknown) {
                hasUnknownTemperatureSlot = true;
                break;
            }
        }

        // Without a connection the pair is Idle. Otherwise: a temperature pairing gives
        // PairingPair; another kind pairing, or no assigned sensor and no Unknown slot, gives
        // IdlePair; no assigned sensor but an Unknown slot gives AddEnabledPair; with sensors
        // attached, unpairing mode gives DonePair, no Unknown slot gives AddDisabledPair, else
        // ConnectedPair. For example, connected, nothing pairing, one assigned sensor, one Unknown
        // slot and unpairing off yields ConnectedPair.
        if (!isConnected) {
            this.pairingState.setValue(ButtonPair.IdlePair.instance);
        } else {
            this.pairingState.setValue(
                    (!isSensorPairing ?
                            (!isNonTemperaturePairing && (hasUnknownTemperatureSlot || !noTempsAttached) ?
                                    (noTempsAttached ?
                                            ButtonPair.AddEnabledPair.instance :
                                            (isUnpairing ?
                                                    ButtonPair.DonePair.instance :
                                                    (!hasUnknownTemperatureSlot ?
                                                            ButtonPair.AddDisabledPair.instance :
                                                            ButtonPair.ConnectedPair.instance))) :
                                    ButtonPair.IdlePair.instance)
                            :
                            ButtonPair.PairingPair.instance));
        }

        // Checks run in priority order, so no connection disables the button even with an error,
        // and an error replaces the pairing spinner: connected with a TIME_OUT error while a slot
        // is still Pairing gives Error with the timeout message.
        ButtonState middleButtonState;

        if (!isConnected) {
            middleButtonState =
                    new ButtonState.Normal(ButtonState.Companion.getDisabledButton());
        } else if (temperatureError != null) {
            middleButtonState =
                    new ButtonState.Error(this.mapPairingError(temperatureError.getSensorException().getReason()));
        } else if (isSensorPairing) {
            middleButtonState = ButtonState.Pairing.instance;
        } else if (isNonTemperaturePairing) {
            middleButtonState =
                    new ButtonState.Normal(ButtonState.Companion.getDisabledButton());
        } else {
            middleButtonState =
                    hasUnknownTemperatureSlot
                            ?
                            new ButtonState.Normal(ButtonState.Companion.getNormalButton())
                            :
                            new ButtonState.Normal(ButtonState.Companion.getDisabledButton());
        }

        this.pairingMessage.setValue(middleButtonState);
        // Set from temperatureSlots, so it tells whether any temperature sensor is assigned,
        // independent of the isConnected argument.
        this.connected.setValue(!temperatureSlots.isEmpty());

        // Each assigned temperature-type sensor is cast to TemperatureSensor, so a
        // TEMPERATURE-kind sensor of another class would throw ClassCastException;
        // collectionSizeOrDefault gives the list size as initial capacity.
        List<Sensor.TemperatureSensor> temperatureSensors = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(temperatureSlots, 10));
        for (SensorSlot slot : temperatureSlots) {
            temperatureSensors.add((Sensor.TemperatureSensor) ((SensorAssignment.Assigned) slot.getSlotValue()).getSensor());
        }

        List<TemperatureSensorLocation> sensorLocations = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(temperatureSensors, 10));
        for (Sensor.TemperatureSensor sensor : temperatureSensors) {
            sensorLocations.add(sensor.getLocation());
        }

        // Locations that no temperature sensor occupies yet
        List<TemperatureSensorLocation> freeLocations = new ArrayList<>();
        // Free locations keep the declaration order of TemperatureSensorLocation.values(); with
        // every location taken the list is empty.
        for (TemperatureSensorLocation location : TemperatureSensorLocation.values()) {
            if (!sensorLocations.contains(location)) {
                freeLocations.add(location);
            }
        }

        this.availableLocations.setValue(freeLocations);

        List<TemperatureSensorItem> tupleThreeitems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(temperatureSensors, 10));

        for (Sensor.TemperatureSensor itemTempSensor : temperatureSensors) {
            // Invalid data shows a dash and skips the alert check below; valid data is formatted
            // in the scale read at construction.
            String formattedTempCelsius =
                    itemTempSensor.isDataInvalid() ? "-" : TemperatureKt.formatTemperature(
                            Integer.valueOf(itemTempSensor.getData().getTemperature())
                            , this.temperatureScale);

            SensorData.TemperatureSensorData sensorData = itemTempSensor.getData();
            boolean isOutOfRange;
            if (!itemTempSensor.isDataInvalid()) {
                double temperature;
                // The reading is converted to the display scale so it is compared with thresholds
                // clamped in that same scale.
                switch (this.temperatureScale) {
                    case FAHRENHEIT:
                        temperature = TemperatureKt.toFahrenheit((double) sensorData.getTemperature());
                        break;
                    case CELSIUS:
                        temperature = sensorData.getTemperature();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                // Both sides are rounded to whole degrees, so a reading must pass the rounded
                // limit: with a max of 29.6 rounding to 30, a reading of 30 is not above it but 31
                // is.
                int roundedTemperature = kotlin.math.MathKt.roundToInt(temperature);
                boolean aboveAlertMax = roundedTemperature > kotlin.math.MathKt.roundToInt(
                        sensorData.getMaxThreshold().clampedIn(this.temperatureScale));
                boolean belowAlertMin = roundedTemperature < kotlin.math.MathKt.roundToInt(
                        sensorData.getMinThreshold().clampedIn(this.temperatureScale));

                // Only exact thresholds raise an alert
                isOutOfRange =
                        (aboveAlertMax
                                && sensorData.getMaxThreshold()
                                instanceof Temperature.ExactTemperature) ||
                                (belowAlertMin
                                        && sensorData.getMinThreshold()
                                        instanceof Temperature.ExactTemperature);
            } else {
                isOutOfRange = false;
            }

            // Each item gets its own Function0 closing over this loop's sensor; invoking it asks
            // the use case to unpair at that sensor's location index and returns Unit.
            final class UnpairAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

                UnpairAction() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    unpair();
                    return Unit.INSTANCE;
                }

                public final void unpair() {
                    sensorUseCase.unpairTemperatureSensor(itemTempSensor.getLocation().getIndex());
                }
            }

            // isUnpairing goes to every item, so all rows switch unpairing mode together; the
            // fifth argument is always false.
            TemperatureSensorItem item =
                    new TemperatureSensorItem(
                            itemTempSensor.getLocation()
                            , formattedTempCelsius
                            , isUnpairing
                            , isOutOfRange
                            , false
                            , (kotlin.jvm.functions.Function0) new UnpairAction()
                    );

            tupleThreeitems.add(item);
        }

        // Items follow the order of temperatureSlots, which keeps the order of the incoming slot
        // list.
        this.sensorItems.setValue(tupleThreeitems);
    }

    /**
     * Returns true once the watched slot reports Assigned; takeUntil then passes that item on and
     * completes the stream.
     */
    private static final boolean isMiddleButtonPairing(SensorAssignment it) {
        return it instanceof SensorAssignment.Assigned;
    }

    /**
     * postValue may be called from any thread, unlike the setValue calls elsewhere.
     */
    private static final void onPairingCompleted(SensorsViewModel viewModel) {
        viewModel.pairingComplete.postValue(true);
    }

    /**
     * Turns unpairing mode off whenever the flag is on but the button pair is not Done. This reads
     * pairingState as this emission's update set it.
     */
    private static final void onUnpairingChanged(SensorsViewModel viewModel, Tuple4 it) {
        Boolean isUnpairing = (Boolean) it.getSecond();

        // Pushing false makes combineLatest emit again; that pass sees the flag off, so the
        // feedback stops after one round. Toggling on with no temperature sensor attached leaves
        // the pair Idle or AddEnabled, so the flag is reset at once.
        if (isUnpairing && !(viewModel.pairingState.getValue() instanceof ButtonPair.DonePair)) {
            viewModel.unpairingSubject.onNext(false);
        }
    }

    /**
     * Unpacks the tuple in combiner order: slots, unpairing flag, error Optional, connection flag;
     * a null error value means no error to updateSensorState.
     */
    private static final void onSensorDataChanged(SensorsViewModel viewModel, Tuple4 tupleFour) {
        List sensorSlots = (List) tupleFour.getFirst();
        Boolean isUnpairing = (Boolean) tupleFour.getSecond();
        Optional temperatureError = (Optional) tupleFour.getThird();
        boolean isPairingStatus = (Boolean) tupleFour.getFourth();

        viewModel.updateSensorState(
                sensorSlots
                , isUnpairing.booleanValue()
                , (SensorErrorState.SensorError) temperatureError.getValue()
                , isPairingStatus);
    }

    /**
     * Logs a failure of pairSensor's slot watch through Timber.
     */
    private static final void logError(Throwable it) {
        timber.log.Timber.e(it);
    }

    /**
     * Cancels any pairing and clears pairingComplete first, then asks the use case to pair at the
     * location. A null slot index means nothing is observed; otherwise the slot is watched until
     * it turns Assigned, and that completion sets pairingComplete to true.
     */
    public final void pairSensor(TemperatureSensorLocation sensorLocation) {
        Intrinsics.checkNotNullParameter(sensorLocation, "sensorLocation");
        this.resetPairing();
        Integer sensorIndex = this.sensorUseCase.pairTemperatureSensor(sensorLocation);
        if (sensorIndex != null) {
            int slotIndex = sensorIndex.intValue();

            SensorsViewModel viewModelContext = this;

            io.reactivex.disposables.Disposable disposable =
                    this.sensorUseCase.observeSlotAtIndex(slotIndex)
                            .takeUntil((Predicate<SensorAssignment>) assignment -> isMiddleButtonPairing(assignment))
                            .doOnComplete(() -> onPairingCompleted(viewModelContext))
                            .doOnError(throwable -> logError(throwable))
                            .subscribe();
            this.getPresenter().add(disposable);
        }
    }

    public final LiveData<List<TemperatureSensorItem>> getSensorItems() {
        return (LiveData) this.sensorItems;
    }

    public final LiveData<ButtonPair> getPairingState() {
        return (LiveData) this.pairingState;
    }

    public final LiveData<ButtonState> getPairingMessage() {
        return (LiveData) this.pairingMessage;
    }

    public final LiveData<Boolean> getPairingComplete() {
        return (LiveData) this.pairingComplete;
    }

    public final LiveData<List<TemperatureSensorLocation>> getAvailableLocations() {
        return (LiveData) this.availableLocations;
    }

    public final LiveData<Boolean> getConnected() {
        return (LiveData) this.connected;
    }

    /**
     * Flipping the subject makes combineLatest emit again and rebuild the screen; getValue is null
     * only if the subject holds no value.
     */
    public final void toggleUnpairing() {
        Boolean currentValue = this.unpairingSubject.getValue();
        if (currentValue != null) {
            this.unpairingSubject.onNext(!currentValue);
        }
    }

    /**
     * Also called at the start of pairSensor; setValue means it must run on the main thread.
     */
    public final void resetPairing() {
        this.sensorUseCase.cancelPairing();
        this.pairingComplete.setValue(false);
    }
}
