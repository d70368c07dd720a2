// Stand-in for org.koin.core.context.GlobalContextKt under its scrambled name org.koin.a.a.b_2: a(..) is startKoin(..).
package org.koin.a.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContextKt;

public final class b_2 {
    private b_2() {
    }

    public static KoinApplication a(Function1<? super KoinApplication, Unit> appDeclaration) {
        return GlobalContextKt.startKoin((Function1<KoinApplication, Unit>) appDeclaration);
    }
}
