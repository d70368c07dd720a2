// Stand-in for org.koin.android.ext.koin.ModuleExtKt under its scrambled name org.koin.android.b.b.b_2: a(..) is androidContext(..).
package org.koin.android.b.b;

import android.content.Context;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class b_2 {
    private b_2() {
    }

    public static Context a(Scope scope) {
        return ModuleExtKt.androidContext(scope);
    }
}
