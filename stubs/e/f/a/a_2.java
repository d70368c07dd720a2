// Stand-in for kotlin.jvm.functions.Function0 under its scrambled name e.f.a.a_2: the app implements and calls a(), Kotlin code calls invoke().
package e.f.a;

import kotlin.jvm.functions.Function0;

public interface a_2<R> extends Function0<R> {
    R a();

    @Override
    default R invoke() {
        return a();
    }
}
