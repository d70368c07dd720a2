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

import d.c.f_2;
import d.c.h.b_2;

import e.f.b.k;

/**
 * Hub traffic passes through static streams that every instance shares. Commands and requests go
 * out, and responses and connection changes come in and are forwarded to the reducer.
 */
public final class HubCommunicator implements LifecycleObserver {

    private final d.c.b.b_2 responseSubscription;
    private final d.c.b.b_2 connectionSubscription;

    public HubCommunicator(final StateReducer storeUpdaterUseCase) {
        k.d(storeUpdaterUseCase, "storeUpdaterUseCase");

        // Each instance subscribes when constructed, so every live instance forwards every event
        // to its own reducer. A published BaseEvent that is not an Event makes this cast throw
        // ClassCastException.
        responseSubscription = RxSchedulersKt.subscribeOnIo(hubResponsePublisher.b()).d(it -> {
            k.b(it, "it");
            storeUpdaterUseCase.dispatch((Event<?>) it);
        });

        connectionSubscription = RxSchedulersKt.subscribeThenObserve$default(hubConnectionEventChangePublisher.b(), false, 1, null).d(it -> {
            k.b(it, "it");
            storeUpdaterUseCase.dispatch((Event<?>) it);
        });
    }

    /**
     * Called only if this object is registered as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void onDestroy() {
        responseSubscription.a();
        connectionSubscription.a();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(e.f.b.g_2 marker) {
            this();
        }

        public final d.c.f_2<Command> getHubCommandObservable() {
            return getCommandObservable();
        }

        public final f_2<Outcome<?>> getHubRequestObservable() {
            return getRequestObservable();
        }

        public final d.c.h.b_2<BaseEvent<?>> getHubResponsePublisher() {
            return getResponsePublisher();
        }

        public final d.c.h.b_2<Event<?>> getHubConnectionEventChangePublisher() {
            return getConnectionEventPublisher();
        }
    }

    /**
     * The command stream is static, so a command sent from any instance reaches every subscriber
     * of the command observable.
     */
    public final void sendCommand(Command command) {
        k.d(command, "command");
        hubCommandPublisher.a((Command) command);

    }

    public final void sendRequest(Outcome<?> request) {
        k.d(request, "request");
        hubRequestPublisher.a((Outcome<?>) request);
    }

    private static final b_2<Command> hubCommandPublisher;
    private static final b_2<Outcome<?>> hubRequestPublisher;
    private static final f_2<Command> hubCommandObservable;
    private static final f_2<Outcome<?>> hubRequestObservable;
    private static final b_2<BaseEvent<?>> hubResponsePublisher = b_2.d();
    private static final b_2<Event<?>> hubConnectionEventChangePublisher = b_2.d();
    public static final Companion Companion = new Companion(null);

    static {
        b_2 cool = b_2.d();
        k.b(cool, "create()");
        hubCommandPublisher = cool;
        b_2 cool2 = b_2.d();
        k.b(cool2, "create()");
        hubRequestPublisher = cool2;
        f_2 cool3 = hubCommandPublisher.b();
        k.b(cool3, "hubCommandPublisher.toObservable()");
        hubCommandObservable = cool3;
        f_2 cool4 = hubRequestPublisher.b();
        k.b(cool4, "hubRequestPublisher.toObservable()");
        hubRequestObservable = cool4;
    }

    public static final b_2<BaseEvent<?>> getHubResponsePublisher() {
        return Companion.getHubResponsePublisher();
    }

    public static final b_2<Event<?>> getHubConnectionEventChangePublisher() {
        return Companion.getHubConnectionEventChangePublisher();
    }

    public static final f_2 getCommandObservable() {
        return hubCommandObservable;
    }

    public static final f_2 getRequestObservable() {
        return hubRequestObservable;
    }

    public static final b_2 getResponsePublisher() {
        return hubResponsePublisher;
    }

    public static final b_2 getConnectionEventPublisher() {
        return hubConnectionEventChangePublisher;
    }
}
