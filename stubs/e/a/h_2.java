// Stand-in for kotlin.collections.CollectionsKt under its scrambled name e.a.h_2; each overload hands on to the real function.
package e.a;

import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

public final class h_2 {
    private h_2() {
    }

    /** collectionSizeOrDefault */
    public static <T> int a(Iterable<? extends T> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }

    /** listOf */
    @SafeVarargs
    public static <T> List<T> b(T... elements) {
        return ArraysKt.asList(elements);
    }

    /** toMutableList */
    public static <T> List<T> b(Collection<? extends T> items) {
        return CollectionsKt.toMutableList(items);
    }

    /** mutableListOf */
    @SafeVarargs
    public static <T> List<T> c(T... elements) {
        return CollectionsKt.mutableListOf(elements);
    }

    /** toList */
    public static <T> List<T> c(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    /** addAll */
    public static <T> boolean a(Collection<? super T> target, Iterable<? extends T> elements) {
        return CollectionsKt.addAll(target, elements);
    }

    /** toByteArray */
    public static byte[] a(Collection<Byte> bytes) {
        return CollectionsKt.toByteArray(bytes);
    }

    /** removeAll */
    public static <T> boolean a(List<T> list, Function1<? super T, Boolean> predicate) {
        return CollectionsKt.removeAll(list, predicate);
    }

    /** slice */
    public static <T> List<T> a(List<? extends T> list, IntRange indices) {
        return CollectionsKt.slice(list, indices);
    }
}
