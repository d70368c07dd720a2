// Stand-in for kotlin.text.CharsKt under its scrambled name e.l.a_2: a(..) is checkRadix(..).
package e.l;

import kotlin.text.CharsKt;

public final class a_2 {
    private a_2() {
    }

    public static int a(int radix) {
        return CharsKt.checkRadix(radix);
    }
}
