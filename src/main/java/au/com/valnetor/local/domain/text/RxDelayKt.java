package au.com.valnetor.local.domain.text;

import d.c.i_2;

import e.f.b.k;
import e.w;

import java.util.concurrent.TimeUnit;

public final class RxDelayKt {
    /**
     * The delay is read as milliseconds, and the action is chained after observeOnScheduler
     * through invokeAction.
     */
    public static final d.c.b.b_2 delayAction(long delay, e.f.a.a_2<w> action,
                                     i_2 observeOnScheduler) {
        k.d(action, "action");
        k.d(observeOnScheduler, "observeOnScheduler");

        d.c.b.b_2 delayBuilder =
                d.c.a_2.a(delay, TimeUnit.MILLISECONDS)
                        .a(observeOnScheduler).a(() -> invokeAction(action));

        k.b(delayBuilder, "rxDelayNoCancel");
        return delayBuilder;
    }

    // Default-argument bridge: bit 4 of the mask selects the main-thread scheduler.
    public static d.c.b.b_2 delayAction(long delay, e.f.a.a_2 action, i_2 observeOnScheduler, int mask, Object marker) {
        if ((mask & 4) != 0) {
            observeOnScheduler = d.c.a.b.a_2.a();
            k.b(observeOnScheduler, "mainThread()");
        }
        // Only bit 4 is read. Delay and action always pass through as given.
        return delayAction(delay, action, observeOnScheduler);
    }

    /**
     * Any exception thrown by the action propagates out of this callback.
     */
    private static final void invokeAction(e.f.a.a_2<w> action) {
        k.d(action, "$action");
        action.a();
    }
}
