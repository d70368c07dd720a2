package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.errors.DomainException;
import au.com.valnetor.local.domain.reducer.AppState;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;
import au.com.valnetor.local.domain.text.ControlHubPreferences;

import e.f.a.b_2;
import e.f.a.m;
import e.f.b.k;
import e.f.b.l;
import e.f.b.r;
import e.w;

import org.koin.a.b.c_2;
import org.koin.a.b.d_2;
import org.koin.a.b.e_2;

/**
 * Registers the domain-level Singles: AppState, AppStateStore, HubCommunicator, the
 * DomainException b_2, ControlHubPreferences and UserSettingsRepository.
 */
final class DomainModule extends l implements b_2 {
    public static final DomainModule INSTANCE = new DomainModule();

    DomainModule() {
        super(1);
    }

    @Override
    public Object a(Object value) {
        defineDomainModule((org.koin.a.f.a_2) value);
        return w.a;
    }

    public final void defineDomainModule(org.koin.a.f.a_2 $this$module) {
        k.d($this$module, "$this$module");
        // No qualifier is used anywhere in this module, so each class can be registered only once.
        // A second definition of the same class would need its own qualifier.
        org.koin.a.h.a_2 qualifier = (org.koin.a.h.a_2) null;
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, AppState> factory$iv = (m) DomainModuleAppStateFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv = c_2.a;
        // Single: the object is created on its first request and the same instance is returned
        // after that.
        d_2 kind$iv$iv = d_2.Single;
        // The definition is keyed by the AppState class alone. Resolution happens at request time,
        // so the order of entries in the module does not matter.
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(AppState.class));
        factoryInstanceFactory$iv$iv.a(factory$iv);
        factoryInstanceFactory$iv$iv.a(kind$iv$iv);
        $this$module.a(factoryInstanceFactory$iv$iv, new e_2(false, false));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, AppStateStore> factory$iv2 = (m) DomainModuleAppStateStoreFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv2 = c_2.a;
        d_2 kind$iv$iv2 = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv2 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(AppStateStore.class));
        factoryInstanceFactory$iv$iv2.a(factory$iv2);
        factoryInstanceFactory$iv$iv2.a(kind$iv$iv2);
        $this$module.a(factoryInstanceFactory$iv$iv2, new e_2(false, false));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, HubCommunicator> factory$iv3 = (m) DomainModuleHubCommunicatorFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv3 = c_2.a;
        d_2 kind$iv$iv3 = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv3 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(HubCommunicator.class));
        factoryInstanceFactory$iv$iv3.a(factory$iv3);
        factoryInstanceFactory$iv$iv3.a(kind$iv$iv3);
        $this$module.a(factoryInstanceFactory$iv$iv3, new e_2(false, false));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, d.c.h.b_2<DomainException>> factory$iv4 = (m) DomainModuleConnectionEventSubjectFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv4 = c_2.a;
        d_2 kind$iv$iv4 = d_2.Single;
        // Only the raw class is used as the key, so the DomainException type argument plays no
        // part in lookup.
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv4 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(d.c.h.b_2.class));
        factoryInstanceFactory$iv$iv4.a(factory$iv4);
        factoryInstanceFactory$iv$iv4.a(kind$iv$iv4);
        $this$module.a(factoryInstanceFactory$iv$iv4, new e_2(false, false));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, ControlHubPreferences> factory$iv5 = (m) DomainModuleControlHubPreferencesFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv5 = c_2.a;
        d_2 kind$iv$iv5 = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv5 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(ControlHubPreferences.class));
        factoryInstanceFactory$iv$iv5.a(factory$iv5);
        factoryInstanceFactory$iv$iv5.a(kind$iv$iv5);
        $this$module.a(factoryInstanceFactory$iv$iv5, new e_2(false, false));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, UserSettingsRepository> factory$iv6 = (m) DomainModuleUserSettingsFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv6 = c_2.a;
        d_2 kind$iv$iv6 = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv6 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(UserSettingsRepository.class));
        factoryInstanceFactory$iv$iv6.a(factory$iv6);
        factoryInstanceFactory$iv$iv6.a(kind$iv$iv6);
        $this$module.a(factoryInstanceFactory$iv$iv6, new e_2(false, false));
    }
}
