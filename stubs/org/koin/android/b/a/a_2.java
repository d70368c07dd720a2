// Stand-in for org.koin.android.ext.android.ComponentCallbackExtKt under its scrambled name org.koin.android.b.a.a_2: a(..) is getKoin(..).
package org.koin.android.b.a;

import android.content.ComponentCallbacks;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.Koin;

public final class a_2 {
    private a_2() {
    }

    public static Koin a(ComponentCallbacks callbacks) {
        return ComponentCallbackExtKt.getKoin(callbacks);
    }
}
