/*
 * Builds a new list with the input's length and order, putting a fixed element in place of each
 * item the predicate accepts; the input list itself is not changed.
 */
package au.com.valnetor.local.domain.text;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListReplaceKt {
    public static final <T extends Object> List<T> replaceWhere(List<T> t, final T element,
                                                                kotlin.jvm.functions.Function1<? super T, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(t, "<this>");
        Intrinsics.checkNotNullParameter(predicate, "predicate");

        Iterable<T> input = t;
        // The input is a List, so the capacity is its exact size and adding never resizes.
        Collection<T> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(input, 10));

        for (T item : input) {
            if (predicate.invoke(item)) {
                item = element;
            }
            destination.add(item);
        }

        return (List<T>) destination;
    }
}
