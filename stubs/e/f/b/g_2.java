// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under its scrambled name e.f.b.g_2: a marker type, only null is passed.
package e.f.b;

public final class g_2 {
    private g_2() {
    }
}
