// Stand-in for org.koin.android.ext.koin.KoinExtKt under its scrambled name org.koin.android.b.b.a_2: a(..) is androidContext(..).
package org.koin.android.b.b;

import android.content.Context;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;

public final class a_2 {
    private a_2() {
    }

    public static KoinApplication a(KoinApplication application, Context context) {
        return KoinExtKt.androidContext(application, context);
    }
}
