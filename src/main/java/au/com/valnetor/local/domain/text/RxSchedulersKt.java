package au.com.valnetor.local.domain.text;

import e.f.b.k;

public final class RxSchedulersKt {
    public static final <T> d.c.f_2<T> subscribeOnIo(d.c.f_2<T> $this$subscribeOnIo) {
        k.d($this$subscribeOnIo, "<this>");
        d.c.f_2<T> result = $this$subscribeOnIo.b(d.c.j.a_2.b());

        k.b(result, "subscribeOn(Schedulers.io())");
        return result;
    }

    public static final <T> d.c.f_2<T> observeOnMainDelayError(d.c.f_2<T> $this$observeOnMainDelayError, boolean delayError) {
        k.d($this$observeOnMainDelayError, "<this>");
        d.c.f_2<T> result = $this$observeOnMainDelayError.a(d.c.a.b.a_2.a(), delayError);

        k.b(result, "observeOn(AndroidSchedulers.mainThread(), delayError)");
        return result;
    }

    // Default-argument bridge: bit 1 of the mask means delayError was omitted.
    public static d.c.f_2 observeOnMainDelayError(d.c.f_2 $this$observeOnMainDelayError, boolean delayError, int mask, Object marker) {
        // All other mask bits are ignored.
        if ((mask & 1) != 0) {
            delayError = false;
        }

        return observeOnMainDelayError($this$observeOnMainDelayError, delayError);
    }

    /**
     * Applies subscribeOnIo first, then observeOnMainDelayError to its result. delayError passes
     * through unchanged.
     */
    public static final <T> d.c.f_2<T> subscribeThenObserve(d.c.f_2<T> $this$subscribeThenObserve, boolean delayError) {
        k.d($this$subscribeThenObserve, "<this>");
        return observeOnMainDelayError(subscribeOnIo($this$subscribeThenObserve), delayError);
    }

    /**
     * Same rule as the other bridge: bit 1 forces delayError to false, and all other mask bits are
     * ignored.
     */
    public static d.c.f_2 subscribeThenObserve(d.c.f_2 $this$subscribeThenObserve, boolean delayError, int mask, Object marker) {
        if ((mask & 1) != 0) {
            delayError = false;
        }

        return subscribeThenObserve($this$subscribeThenObserve, delayError);
    }
}
