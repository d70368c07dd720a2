package au.com.valnetor.local.domain.text;

import e.a.h_2;
import e.f.b.k;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListReplaceKt {
    /**
     * Returns a new list in which every item matching predicate is replaced by element. Order and
     * size are kept, the input is untouched, and an empty input gives an empty list.
     */
    public static final <T extends Object> List<T> replaceWhere(List<T> t, final T element,
                                                                e.f.a.b_2<? super T, Boolean> predicate) {
        k.d(t, "<this>");
        k.d(predicate, "predicate");

        Iterable<T> input = t;
        Collection<T> destination = new ArrayList<>(h_2.a(input, 10));

        for (T item : input) {
            if (predicate.a(item)) {
                item = element;
            }
            destination.add(item);
        }

        return (List<T>) destination;
    }
}
