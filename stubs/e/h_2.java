// Stand-in for kotlin.Lazy under its scrambled name e.h_2: wraps a real kotlin.Lazy, a() is getValue().
package e;

import kotlin.Lazy;

public final class h_2<T> {
    private final Lazy<T> lazy;

    h_2(Lazy<T> lazy) {
        this.lazy = lazy;
    }

    public T a() {
        return lazy.getValue();
    }
}
