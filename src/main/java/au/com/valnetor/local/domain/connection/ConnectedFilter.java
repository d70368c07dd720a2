/*
 * Adapts AppState to a Kotlin one-argument function that returns its connected flag, for use with
 * store selection.
 */
package au.com.valnetor.local.domain.connection;

import au.com.valnetor.local.domain.reducer.AppState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Selects the connection flag from the app state.
 */
final class ConnectedFilter extends Lambda implements Function1 {
    public static final ConnectedFilter INSTANCE = new ConnectedFilter();

    ConnectedFilter() {
        super(1);
    }

    /**
     * Casts its argument to AppState, so other input throws ClassCastException and null fails the
     * not-null check.
     */
    @Override
    public Object invoke(Object o) {
        return isConnected((AppState) o);
    }

    public final boolean isConnected(AppState it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.isConnected();
    }
}
