// Stand-in for kotlin.collections.MapsKt under its scrambled name e.a.x; hands on to the real functions.
package e.a;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class x {
    private x() {
    }

    /** emptyMap */
    public static <K, V> Map<K, V> a() {
        return MapsKt.emptyMap();
    }

    /** toMutableMap */
    public static <K, V> Map<K, V> b(Map<? extends K, ? extends V> map) {
        return MapsKt.toMutableMap(map);
    }
}
