/*
 * Builds three Koin modules from their declaration objects, keeps them in one list and starts the
 * global Koin container with the Android application as its context. The configuration block in
 * startKoinWith registers the context first and then loads the whole list in one call. Because of
 * that, a definition in one module can resolve types declared in another when a request arrives.
 */
package au.com.valnetor.local;

import android.app.Application;
import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.List;

public final class AppModulesKt {
    /**
     * module(false, false, ...) creates a Module and runs the declaration object against it while
     * this class initializes. The next two fields are built the same way.
     */
    private static final org.koin.core.module.Module presentationModule = org.koin.dsl.ModuleKt.module(false, false, (Function1) PresentationModule.INSTANCE);
    private static final org.koin.core.module.Module domainModule = org.koin.dsl.ModuleKt.module(false, false, (Function1) DomainModule.INSTANCE);
    private static final org.koin.core.module.Module useCaseModule = org.koin.dsl.ModuleKt.module(false, false, (Function1) UseCaseModule.INSTANCE);
    private static final List<org.koin.core.module.Module> allModules;

    public static final org.koin.core.KoinApplication startKoinWith(Application application) {
        Intrinsics.checkNotNullParameter(application, "applicationContext");
        final class KoinConfig extends Lambda implements Function1 {
            KoinConfig() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                configure((org.koin.core.KoinApplication) value);
                return Unit.INSTANCE;
            }

            public final void configure(org.koin.core.KoinApplication startKoin) {
                Intrinsics.checkNotNullParameter(startKoin, "$this$startKoin");
                // Registers the application so the domain factories that call
                // ModuleExtKt.androidContext on their scope can read it back.
                org.koin.android.ext.koin.KoinExtKt.androidContext(startKoin, (Context) application);
                startKoin.modules(getModules());
            }
        }
        // Starts the process-wide container. Calling this again while Koin is already started
        // fails.
        return org.koin.core.context.GlobalContextKt.startKoin((Function1) new KoinConfig());
    }

    static {
        // Java runs static initializers in source order, so the three module fields are already
        // set here and the list holds no null entry.
        List<org.koin.core.module.Module> modules = CollectionsKt.listOf(presentationModule, domainModule, useCaseModule);
        allModules = modules;
    }

    public static final List<org.koin.core.module.Module> getModules() {
        return allModules;
    }
}
