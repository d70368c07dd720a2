// Stand-in for kotlin.math.MathKt under its scrambled name e.g.a_2: a(..) is roundToInt(..).
package e.g;

import kotlin.math.MathKt;

public final class a_2 {
    private a_2() {
    }

    public static int a(double value) {
        return MathKt.roundToInt(value);
    }

    public static int a(float value) {
        return MathKt.roundToInt(value);
    }
}
