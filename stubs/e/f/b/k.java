// Stand-in for the Kotlin runtime's Intrinsics under its scrambled name e.f.b.k; hands on to kotlin.jvm.internal.Intrinsics.
package e.f.b;

import kotlin.jvm.internal.Intrinsics;

public final class k {
    private k() {
    }

    public static void d(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void b(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
