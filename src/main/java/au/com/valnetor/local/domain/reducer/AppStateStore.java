/*
 * Keeps the current AppState in an RxJava BehaviorSubject, applies updates as a synchronized read,
 * apply and emit step, and lets callers read a snapshot or observe values derived from each state.
 */
package au.com.valnetor.local.domain.reducer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppStateStore {
  private final BehaviorSubject<AppState> stateSubject;

  /**
   * Starts from the all-default AppState, through the mask constructor with bit 1 set.
   */
  public AppStateStore() {
    this(null,  1, null);
  }

  public AppStateStore(AppState appState) {
    Intrinsics.checkNotNullParameter(appState, "appState");
    // createDefault gives the subject a value from the start, so getValue is non-null and each new
    // subscriber receives the current state at once.
    BehaviorSubject<AppState> subject = BehaviorSubject.createDefault(appState);
    Intrinsics.checkNotNullExpressionValue(subject, "createDefault(appState)");
    stateSubject = subject;
  }

  public AppStateStore(AppState appState, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? new AppState(null,  null,  0,  null,  false,  false,  null,  null,
        null,  null,  null,  2047, null) : appState);
  }

  private static final Object applySelector(Function1<? super AppState, ?> selector, AppState appState) {
    Intrinsics.checkNotNullParameter(selector, "$selector");
    Intrinsics.checkNotNullParameter(appState, "it");
    return selector.invoke(appState);
  }

  public final AppState getState() {
    AppState appState = stateSubject.getValue();
    Intrinsics.checkNotNull(appState);
    // Mask 2047 keeps every field, so the result is a new AppState equal to the stored one, whose
    // lists are the same references rather than copies.
    return AppState.copy$default(appState,  null,  null,  0,  null,
 false,
 false,
 null,
 null, null, null, null, 2047, null);
  }

  public final synchronized void updateState(Function1<? super AppState, AppState> action) {
    Intrinsics.checkNotNullParameter(action, "action");
    BehaviorSubject<AppState> subject = stateSubject;
    AppState appState = subject.getValue();
    Intrinsics.checkNotNull(appState);
    // action receives the latest state under this store's lock, so concurrent updates do not
    // overwrite each other. Its result is emitted to subscribers even when it
    // equals the previous state.
    subject.onNext(action.invoke(appState));
  }

  /**
   * Each emission, including the current state replayed on subscribe and repeats of equal states,
   * runs selector again, and its result is passed on with no duplicate filtering.
   */
  public final <T> Observable<T> select(Function1<? super AppState, ? extends T> selector) {
    Intrinsics.checkNotNullParameter(selector, "selector");
    Observable mapped = stateSubject.map(
  appState -> applySelector(selector, appState));
    Intrinsics.checkNotNullExpressionValue(mapped, "stateSubject\n            .map { selector(it) }");
    return mapped;
  }
}
