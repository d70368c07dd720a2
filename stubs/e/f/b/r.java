// Stand-in for kotlin.jvm.internal.Reflection under its scrambled name e.f.b.r; hands on to it.
package e.f.b;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class r {
    private r() {
    }

    public static <T> KClass<T> b(Class<T> type) {
        return (KClass<T>) Reflection.getOrCreateKotlinClass(type);
    }
}
