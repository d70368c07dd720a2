// Stand-in for kotlin.ranges.RangesKt under its scrambled name e.i.d_2: b(..) is until(..).
package e.i;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class d_2 {
    private d_2() {
    }

    public static IntRange b(int from, int to) {
        return RangesKt.until(from, to);
    }
}
