// Stand-in for kotlin.collections.ArraysKt (byte arrays) under its scrambled name e.a.b_2; each overload hands on to the real function.
package e.a;

import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.ranges.IntRange;

public final class b_2 {
    private b_2() {
    }

    /** asList */
    public static List<Byte> a(byte[] bytes) {
        return ArraysKt.asList(bytes);
    }

    /** plus */
    public static byte[] a(byte[] bytes, byte[] elements) {
        return ArraysKt.plus(bytes, elements);
    }

    /** plus */
    public static byte[] a(byte[] bytes, Collection<Byte> elements) {
        return ArraysKt.plus(bytes, elements);
    }

    /** first */
    public static byte b(byte[] bytes) {
        return ArraysKt.first(bytes);
    }

    /** reversed: a list in the opposite order */
    public static List<Byte> c(byte[] bytes) {
        return ArraysKt.reversed(bytes);
    }

    /** reversedArray */
    public static byte[] d(byte[] bytes) {
        return ArraysKt.reversedArray(bytes);
    }

    /** copyOfRange */
    public static byte[] a(byte[] bytes, int fromIndex, int toIndex) {
        return ArraysKt.copyOfRange(bytes, fromIndex, toIndex);
    }

    /** sliceArray */
    public static byte[] a(byte[] bytes, IntRange indices) {
        return ArraysKt.sliceArray(bytes, indices);
    }
}
