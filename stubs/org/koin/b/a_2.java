// Stand-in for org.koin.dsl.ModuleKt under its scrambled name org.koin.b.a_2: a(..) is module(..) with its default arguments.
package org.koin.b;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class a_2 {
    private a_2() {
    }

    public static Module a(boolean createdAtStart, boolean override, Function1<? super Module, Unit> moduleDeclaration, int mask, Object marker) {
        return ModuleKt.module((mask & 1) == 0 && createdAtStart, (mask & 2) == 0 && override, (Function1<Module, Unit>) moduleDeclaration);
    }
}
