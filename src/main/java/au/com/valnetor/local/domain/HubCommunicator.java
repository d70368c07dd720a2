/*
 * Relays traffic between app code and the hub through four process-wide PublishProcessors.
 * sendCommand and sendRequest push into the command and request processors, and other code reads
 * them through the observables that the Companion getters return. Other code publishes incoming
 * responses and connection-state events into the two remaining processors. Every HubCommunicator
 * instance subscribes to both in its constructor and forwards each item to its StateReducer.
 * Because the processors are static, each live instance dispatches the same item, and its
 * subscriptions stay active until onDestroy disposes them.
 */
package au.com.valnetor.local.domain;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import au.com.valnetor.local.domain.base.Outcome;
import au.com.valnetor.local.domain.command.Command;
import au.com.valnetor.local.domain.event.BaseEvent;
import au.com.valnetor.local.domain.event.Event;
import au.com.valnetor.local.domain.reducer.StateReducer;
import au.com.valnetor.local.domain.text.RxSchedulersKt;

import io.reactivex.Observable;
import io.reactivex.processors.PublishProcessor;

import kotlin.jvm.internal.Intrinsics;

public final class HubCommunicator implements LifecycleObserver {

    /**
     * Kept only so onDestroy can dispose it; being final, a disposed instance cannot resubscribe
     * and a new HubCommunicator is needed.
     */
    private final io.reactivex.disposables.Disposable responseSubscription;
    private final io.reactivex.disposables.Disposable connectionSubscription;

    public HubCommunicator(final StateReducer storeUpdaterUseCase) {
        Intrinsics.checkNotNullParameter(storeUpdaterUseCase, "storeUpdaterUseCase");

        // PublishProcessor does not replay, so responses published before this subscription exists
        // are never dispatched; every published item must also be an Event, or the cast throws.
        responseSubscription = RxSchedulersKt.subscribeOnIo(hubResponsePublisher.toObservable()).subscribe(it -> {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            storeUpdaterUseCase.dispatch((Event<?>) it);
        });

        connectionSubscription = RxSchedulersKt.subscribeThenObserve(hubConnectionEventChangePublisher.toObservable(), false, 1, null).subscribe(it -> {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            storeUpdaterUseCase.dispatch((Event<?>) it);
        });
    }

    /**
     * Runs only if this instance was added as an observer to a Lifecycle; otherwise both
     * subscriptions keep dispatching for the life of the process.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void onDestroy() {
        responseSubscription.dispose();
        connectionSubscription.dispose();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final io.reactivex.Observable<Command> getHubCommandObservable() {
            return getCommandObservable();
        }

        public final Observable<Outcome<?>> getHubRequestObservable() {
            return getRequestObservable();
        }

        public final io.reactivex.processors.PublishProcessor<BaseEvent<?>> getHubResponsePublisher() {
            return getResponsePublisher();
        }

        public final io.reactivex.processors.PublishProcessor<Event<?>> getHubConnectionEventChangePublisher() {
            return getConnectionEventPublisher();
        }
    }

    /**
     * The command goes only to subscribers present at this moment; with none subscribed it is
     * dropped.
     */
    public final void sendCommand(Command command) {
        Intrinsics.checkNotNullParameter(command, "command");
        hubCommandPublisher.onNext((Command) command);

    }

    public final void sendRequest(Outcome<?> request) {
        Intrinsics.checkNotNullParameter(request, "request");
        hubRequestPublisher.onNext((Outcome<?>) request);
    }

    /**
     * Static, so every instance and the Companion getters share the same streams.
     */
    private static final PublishProcessor<Command> hubCommandPublisher;
    private static final PublishProcessor<Outcome<?>> hubRequestPublisher;
    private static final Observable<Command> hubCommandObservable;
    private static final Observable<Outcome<?>> hubRequestObservable;
    private static final PublishProcessor<BaseEvent<?>> hubResponsePublisher = PublishProcessor.create();
    private static final PublishProcessor<Event<?>> hubConnectionEventChangePublisher = PublishProcessor.create();
    public static final Companion Companion = new Companion(null);

    static {
        // Each observable below is a view over its processor, so the processors must be created
        // first.
        PublishProcessor cool = PublishProcessor.create();
        Intrinsics.checkNotNullExpressionValue(cool, "create()");
        hubCommandPublisher = cool;
        PublishProcessor cool2 = PublishProcessor.create();
        Intrinsics.checkNotNullExpressionValue(cool2, "create()");
        hubRequestPublisher = cool2;
        Observable cool3 = hubCommandPublisher.toObservable();
        Intrinsics.checkNotNullExpressionValue(cool3, "hubCommandPublisher.toObservable()");
        hubCommandObservable = cool3;
        Observable cool4 = hubRequestPublisher.toObservable();
        Intrinsics.checkNotNullExpressionValue(cool4, "hubRequestPublisher.toObservable()");
        hubRequestObservable = cool4;
    }

    /**
     * The static and Companion getters return the same objects, so publishing through either
     * reaches every constructor's subscription.
     */
    public static final PublishProcessor<BaseEvent<?>> getHubResponsePublisher() {
        return Companion.getHubResponsePublisher();
    }

    public static final PublishProcessor<Event<?>> getHubConnectionEventChangePublisher() {
        return Companion.getHubConnectionEventChangePublisher();
    }

    public static final Observable getCommandObservable() {
        return hubCommandObservable;
    }

    public static final Observable getRequestObservable() {
        return hubRequestObservable;
    }

    public static final PublishProcessor getResponsePublisher() {
        return hubResponsePublisher;
    }

    public static final PublishProcessor getConnectionEventPublisher() {
        return hubConnectionEventChangePublisher;
    }
}
