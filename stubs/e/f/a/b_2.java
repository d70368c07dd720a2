// Stand-in for kotlin.jvm.functions.Function1 under its scrambled name e.f.a.b_2: the app implements and calls a(..), Kotlin code calls invoke(..).
package e.f.a;

import kotlin.jvm.functions.Function1;

public interface b_2<P1, R> extends Function1<P1, R> {
    R a(P1 p1);

    @Override
    default R invoke(P1 p1) {
        return a(p1);
    }
}
