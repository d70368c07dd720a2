/*
 * Threading helpers for RxJava Observables. subscribeOnIo moves subscription and upstream work
 * onto the io scheduler, and observeOnMainDelayError delivers results on the Android main thread.
 * subscribeThenObserve chains the two in that order. The mask overloads supply delayError=false
 * when the caller leaves it out.
 */
package au.com.valnetor.local.domain.text;

import kotlin.jvm.internal.Intrinsics;

public final class RxSchedulersKt {
    public static final <T> io.reactivex.Observable<T> subscribeOnIo(io.reactivex.Observable<T> $this$subscribeOnIo) {
        Intrinsics.checkNotNullParameter($this$subscribeOnIo, "<this>");
        io.reactivex.Observable<T> result = $this$subscribeOnIo.subscribeOn(io.reactivex.schedulers.Schedulers.io());

        Intrinsics.checkNotNullExpressionValue(result, "subscribeOn(Schedulers.io())");
        return result;
    }

    public static final <T> io.reactivex.Observable<T> observeOnMainDelayError(io.reactivex.Observable<T> $this$observeOnMainDelayError, boolean delayError) {
        Intrinsics.checkNotNullParameter($this$observeOnMainDelayError, "<this>");
        // With delayError true, an upstream error waits until items already queued reach the main
        // thread; with false, it can overtake them and those items are dropped.
        io.reactivex.Observable<T> result = $this$observeOnMainDelayError.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), delayError);

        Intrinsics.checkNotNullExpressionValue(result, "observeOn(AndroidSchedulers.mainThread(), delayError)");
        return result;
    }

    // Default-argument bridge: bit 1 of the mask means delayError was omitted.
    public static io.reactivex.Observable observeOnMainDelayError(io.reactivex.Observable $this$observeOnMainDelayError, boolean delayError, int mask, Object marker) {
        if ((mask & 1) != 0) {
            delayError = false;
        }

        return observeOnMainDelayError($this$observeOnMainDelayError, delayError);
    }

    public static final <T> io.reactivex.Observable<T> subscribeThenObserve(io.reactivex.Observable<T> $this$subscribeThenObserve, boolean delayError) {
        Intrinsics.checkNotNullParameter($this$subscribeThenObserve, "<this>");
        // subscribeOn acts on the source and observeOn on what follows it, so work runs on io and
        // callbacks run on the main thread.
        return observeOnMainDelayError(subscribeOnIo($this$subscribeThenObserve), delayError);
    }

    /**
     * Same defaulting as the overload above: a set bit 1 forces delayError to false before
     * delegating.
     */
    public static io.reactivex.Observable subscribeThenObserve(io.reactivex.Observable $this$subscribeThenObserve, boolean delayError, int mask, Object marker) {
        if ((mask & 1) != 0) {
            delayError = false;
        }

        return subscribeThenObserve($this$subscribeThenObserve, delayError);
    }
}
