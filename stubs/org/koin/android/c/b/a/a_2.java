// Stand-in for Koin's LifecycleOwnerExtKt (org.koin.androidx.viewmodel.ext.android) under its scrambled name org.koin.android.c.b.a.a_2: a(..) is getViewModel(..).
package org.koin.android.c.b.a;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

public final class a_2 {
    private a_2() {
    }

    public static <T extends ViewModel> T a(LifecycleOwner owner, KClass<T> type, Qualifier qualifier, Function0<DefinitionParameters> parameters) {
        return LifecycleOwnerExtKt.getViewModel(owner, type, qualifier, parameters);
    }
}
