// Stand-in for kotlin.LazyKt under its scrambled name e.i_2: a(..) is lazy(..).
package e;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class i_2 {
    private i_2() {
    }

    public static <T> h_2<T> a(Function0<? extends T> initializer) {
        return new h_2<>(LazyKt.lazy(initializer));
    }
}
