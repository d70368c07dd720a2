// Stand-in for kotlin.jvm.functions.Function2 under its scrambled name e.f.a.m: the app implements a(..), Koin calls invoke(..).
package e.f.a;

import kotlin.jvm.functions.Function2;

public interface m<P1, P2, R> extends Function2<P1, P2, R> {
    R a(P1 p1, P2 p2);

    @Override
    default R invoke(P1 p1, P2 p2) {
        return a(p1, p2);
    }
}
