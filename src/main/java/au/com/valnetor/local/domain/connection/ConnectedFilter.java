package au.com.valnetor.local.domain.connection;

import au.com.valnetor.local.domain.reducer.AppState;

import e.f.a.b_2;
import e.f.b.k;
import e.f.b.l;

/**
 * Selects the connection flag from the app state.
 */
final class ConnectedFilter extends l implements b_2 {
    /**
     * Stateless, so this one shared instance serves every selection.
     */
    public static final ConnectedFilter INSTANCE = new ConnectedFilter();

    ConnectedFilter() {
        super(1);
    }

    @Override
    public Object a(Object o) {
        // An argument that is not an AppState throws ClassCastException here.
        return isConnected((AppState) o);
    }

    public final boolean isConnected(AppState it) {
        k.d(it, "it");
        return it.isConnected();
    }
}
