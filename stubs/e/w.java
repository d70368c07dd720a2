// Stand-in for kotlin.Unit under its scrambled name e.w: a holds the real Unit.INSTANCE.
package e;

import kotlin.Unit;

public final class w {
    public static final Unit a = Unit.INSTANCE;

    private w() {
    }
}
