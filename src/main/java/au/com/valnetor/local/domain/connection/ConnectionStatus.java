/*
 * Exposes the app's connected flag as an RxJava Observable of booleans, mapped from the shared
 * AppStateStore through ConnectedFilter.
 */
package au.com.valnetor.local.domain.connection;

import au.com.valnetor.local.domain.reducer.AppStateStore;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionStatus {

    private final AppStateStore store;

    public ConnectionStatus(AppStateStore store) {
        Intrinsics.checkNotNullParameter(store, "store");
        this.store = store;

    }

    public final Observable<Boolean> observeConnected() {
        return store.select(ConnectedFilter.INSTANCE);
    }
}
