/*
 * Runs a callback once, after a delay in milliseconds, on a chosen scheduler, driven by an RxJava
 * Completable timer. The returned Disposable is the only handle: disposing it before the timer
 * fires keeps the callback from running. The mask overload fills in the Android main thread when
 * no scheduler is given, and invokeAction is the step the subscription calls to run the callback.
 */
package au.com.valnetor.local.domain.text;

import io.reactivex.Scheduler;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public final class RxDelayKt {
    public static final io.reactivex.disposables.Disposable delayAction(long delay, kotlin.jvm.functions.Function0<Unit> action,
                                     Scheduler observeOnScheduler) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(observeOnScheduler, "observeOnScheduler");

        // The timer itself ticks on RxJava's computation scheduler; observeOn moves only the
        // callback onto observeOnScheduler.
        io.reactivex.disposables.Disposable delayBuilder =
                io.reactivex.Completable.timer(delay, TimeUnit.MILLISECONDS)
                        .observeOn(observeOnScheduler).subscribe(() -> invokeAction(action));

        Intrinsics.checkNotNullExpressionValue(delayBuilder, "rxDelayNoCancel");
        return delayBuilder;
    }

    // Default-argument bridge: bit 4 of the mask selects the main-thread scheduler.
    public static io.reactivex.disposables.Disposable delayAction(long delay, kotlin.jvm.functions.Function0 action, Scheduler observeOnScheduler, int mask, Object marker) {
        if ((mask & 4) != 0) {
            observeOnScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
            Intrinsics.checkNotNullExpressionValue(observeOnScheduler, "mainThread()");
        }
        return delayAction(delay, action, observeOnScheduler);
    }

    private static final void invokeAction(kotlin.jvm.functions.Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "$action");
        action.invoke();
    }
}
