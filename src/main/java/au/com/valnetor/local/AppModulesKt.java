package au.com.valnetor.local;

import android.app.Application;
import android.content.Context;

import e.a.h_2;
import e.f.a.b_2;
import e.f.b.k;
import e.f.b.l;
import e.w;

import java.util.List;

/**
 * Holds the three modules the app starts with and the single entry point that loads them.
 */
public final class AppModulesKt {
    private static final org.koin.core.module.Module presentationModule = org.koin.b.a_2.a(false, false, (b_2) PresentationModule.INSTANCE, 3, null);
    private static final org.koin.core.module.Module domainModule = org.koin.b.a_2.a(false, false, (b_2) DomainModule.INSTANCE, 3, null);
    private static final org.koin.core.module.Module useCaseModule = org.koin.b.a_2.a(false, false, (b_2) UseCaseModule.INSTANCE, 3, null);
    private static final List<org.koin.core.module.Module> allModules;

    /**
     * Starts Koin for the given application. The context is attached before the module list is
     * loaded, so definitions resolved later can rely on it.
     */
    public static final org.koin.core.KoinApplication startKoinWith(Application application) {
        k.d(application, "applicationContext");
        final class KoinConfig extends l implements b_2 {
            KoinConfig() {
                super(1);
            }

            @Override
            public Object a(Object value) {
                configure((org.koin.core.KoinApplication) value);
                return w.a;
            }

            public final void configure(org.koin.core.KoinApplication startKoin) {
                k.d(startKoin, "$this$startKoin");
                org.koin.android.b.b.a_2.a(startKoin, (Context) application);
                startKoin.modules(getModules());
            }
        }
        return org.koin.a.a.b_2.a((b_2) new KoinConfig());
    }

    static {
        // Built once when the class loads. getModules always returns this same list of
        // presentation, domain and use case modules.
        List<org.koin.core.module.Module> modules = h_2.b(presentationModule, domainModule, useCaseModule);
        allModules = modules;
    }

    public static final List<org.koin.core.module.Module> getModules() {
        return allModules;
    }
}
