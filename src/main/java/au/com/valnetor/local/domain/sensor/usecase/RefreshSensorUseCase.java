package au.com.valnetor.local.domain.sensor.usecase;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.sensor.command.SensorIndexCommand;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import kotlin.ranges.IntRange;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Queries the hub for the sensor slots of each sensor type and waits until their values are known.
 */
public final class RefreshSensorUseCase {
    private final HubCommunicator communicator;
    private final AppStateStore store;

    /**
     * Starts disposed so the first refresh() can dispose it unconditionally.
     */
    private Disposable subscription = Disposables.disposed();

    private static final long QUERY_TIMEOUT_SECONDS = 10;

    public RefreshSensorUseCase(HubCommunicator hubCommunicator, AppStateStore store) {
        this.communicator = hubCommunicator;
        this.store = store;
    }

    public final void refresh() {
        // Cancels any earlier refresh chain so only one runs at a time; it is cancelled even when
        // the connection check below then returns.
        subscription.dispose();

        // we can't communicate if we're not connected :-) so no point trying
        if(!store.getState().isConnected()) return;

        // concat subscribes one source at a time, so temperature queries go out only after the
        // tyre source completes, and propane only after temperature.
        subscription = Observable.concat(Arrays.asList(
                        observeSensorSlots(SensorKind.TYRE),
                        observeSensorSlots(SensorKind.TEMPERATURE),
                        observeSensorSlots(SensorKind.PROPANE)))
                        .subscribe(t -> Timber.d("We've got values for the sensor slots: " + t));
    }

    /**
     * Sends the queries once, without checking the connection or waiting for answers.
     */
    public final void refreshSensor(SensorKind sensorType) {
        requestSensorSlots(sensorType.getRange());
    }

    // builds a query command for every slot index in the range, then sends them all
    private synchronized void requestSensorSlots(IntRange range) {
        // The method is synchronized, so a batch from refreshSensor and one from the refresh chain
        // never interleave.
        List<SensorIndexCommand> commands = new ArrayList<>();
        for (int index : range) {
            commands.add(new SensorIndexCommand(index));
        }
        for (SensorIndexCommand command : commands) {
            communicator.sendCommand(command);
        }
    }

    // sends the queries for the sensor type and waits for its slots, retrying when they do not arrive in time
    private Observable<List<SensorSlot>> observeSensorSlots(SensorKind sensorType) {
        // A timeout errors the inner stream and retry() resubscribes from just(), which rechecks
        // the connection and resends every query for the range. It repeats without limit while
        // connected. When disconnected, takeWhile completes the source without an error, so concat
        // moves on.
        return Observable.just(sensorType.getRange())
                .takeWhile(range -> store.getState().isConnected()) // if we hit here and are not connected, don't bother, just terminate
                .doOnNext(this::requestSensorSlots) // fire off queries for all the indexes
                .switchMap(range -> {
                    // listen for changes and if we have no UNKNOWN sensor slots, we can proceed.
                    // note that this means if we have previous data and come back here it will still send the requests
                    // but not wait for them to succeed; however, that should be generally okay because that implies an already
                    // established session where we will be receiving notifications. And if we don't, that sensor is probably
                    // stale anyway and we wouldn't get the info regardless.
                    return store
                            .select(state -> state.getSensorSlots().subList(range.getFirst(), range.getLast() + 1))
                            .filter(it -> it.stream().noneMatch(slot -> Objects.equals(slot.getSlotValue(), SensorAssignment.Unassigned.INSTANCE)))
                            .take(1) // only grab once
                            .timeout(QUERY_TIMEOUT_SECONDS, TimeUnit.SECONDS); // if we fail to get all the sensors after 10s we retry
                })
                .retry();
    }
}
