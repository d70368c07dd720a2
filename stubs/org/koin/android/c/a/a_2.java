// Stand-in for Koin's view-model ModuleExtKt (org.koin.androidx.viewmodel.dsl) under its scrambled name org.koin.android.c.a.a_2: a(..) is setIsViewModel(..).
package org.koin.android.c.a;

import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;

public final class a_2 {
    private a_2() {
    }

    public static void a(BeanDefinition<?> definition) {
        ModuleExtKt.setIsViewModel(definition);
    }
}
