package au.com.valnetor.local.domain.cleaning.store;

import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.reducer.StateReducer;

import e.f.b.g_2;
import e.f.b.k;

/**
 * Holds the app state store and its reducer. The dirty check is kept as a function object, so the
 * random default can be swapped for another source.
 */
public final class CleaningStore {
    public static final Companion Companion = new Companion(null);
    private final AppStateStore store;
    private final StateReducer storeUpdaterUseCase;
    private e.f.a.a_2<Boolean> dirtyCheck;

    public CleaningStore(final AppStateStore store, final StateReducer storeUpdaterUseCase) {
        k.d(store, "store");
        k.d(storeUpdaterUseCase, "storeUpdaterUseCase");
        this.store = store;
        this.storeUpdaterUseCase = storeUpdaterUseCase;
        // Every new store starts with the shared random check.
        this.dirtyCheck = (e.f.a.a_2<Boolean>)DefaultDirtyCheck.instance;
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(final g_2 marker) {
            this();
        }
    }
}
