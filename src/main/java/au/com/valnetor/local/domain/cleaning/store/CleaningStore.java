/*
 * Holds an app state store, a state reducer and a zero-argument dirty check that starts as the
 * shared DefaultDirtyCheck instance. The constructor rejects null for either collaborator before
 * storing them.
 */
package au.com.valnetor.local.domain.cleaning.store;

import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.reducer.StateReducer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CleaningStore {
    public static final Companion Companion = new Companion(null);
    private final AppStateStore store;
    private final StateReducer storeUpdaterUseCase;
    /**
     * Not final, unlike the two collaborators, and typed to yield a Boolean on each call.
     */
    private kotlin.jvm.functions.Function0<Boolean> dirtyCheck;

    public CleaningStore(final AppStateStore store, final StateReducer storeUpdaterUseCase) {
        // A null argument fails construction here, before any field is assigned.
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(storeUpdaterUseCase, "storeUpdaterUseCase");
        this.store = store;
        this.storeUpdaterUseCase = storeUpdaterUseCase;
        // The singleton is reused, so every store starts with the same check object.
        this.dirtyCheck = (kotlin.jvm.functions.Function0<Boolean>)DefaultDirtyCheck.instance;
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
