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
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;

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
        defineDomainModule((org.koin.core.module.Module) value);
        return w.a;
    }

    public final void defineDomainModule(org.koin.core.module.Module $this$module) {
        k.d($this$module, "$this$module");
        // No qualifier is used anywhere in this module, so each class can be registered only once.
        // A second definition of the same class would need its own qualifier.
        org.koin.a.h.a_2 qualifier = (org.koin.a.h.a_2) null;
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppState> factory$iv = (m) DomainModuleAppStateFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv = c_2.a;
        // Single: the object is created on its first request and the same instance is returned
        // after that.
        Kind kind$iv$iv = Kind.Single;
        // The definition is keyed by the AppState class alone. Resolution happens at request time,
        // so the order of entries in the module does not matter.
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(AppState.class));
        factoryInstanceFactory$iv$iv.setDefinition(factory$iv);
        factoryInstanceFactory$iv$iv.setKind(kind$iv$iv);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv, new Options(false, false));
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppStateStore> factory$iv2 = (m) DomainModuleAppStateStoreFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv2 = c_2.a;
        Kind kind$iv$iv2 = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv2 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(AppStateStore.class));
        factoryInstanceFactory$iv$iv2.setDefinition(factory$iv2);
        factoryInstanceFactory$iv$iv2.setKind(kind$iv$iv2);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv2, new Options(false, false));
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, HubCommunicator> factory$iv3 = (m) DomainModuleHubCommunicatorFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv3 = c_2.a;
        Kind kind$iv$iv3 = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv3 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(HubCommunicator.class));
        factoryInstanceFactory$iv$iv3.setDefinition(factory$iv3);
        factoryInstanceFactory$iv$iv3.setKind(kind$iv$iv3);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv3, new Options(false, false));
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, io.reactivex.processors.PublishProcessor<DomainException>> factory$iv4 = (m) DomainModuleConnectionEventSubjectFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv4 = c_2.a;
        Kind kind$iv$iv4 = Kind.Single;
        // Only the raw class is used as the key, so the DomainException type argument plays no
        // part in lookup.
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv4 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(io.reactivex.processors.PublishProcessor.class));
        factoryInstanceFactory$iv$iv4.setDefinition(factory$iv4);
        factoryInstanceFactory$iv$iv4.setKind(kind$iv$iv4);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv4, new Options(false, false));
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ControlHubPreferences> factory$iv5 = (m) DomainModuleControlHubPreferencesFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv5 = c_2.a;
        Kind kind$iv$iv5 = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv5 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(ControlHubPreferences.class));
        factoryInstanceFactory$iv$iv5.setDefinition(factory$iv5);
        factoryInstanceFactory$iv$iv5.setKind(kind$iv$iv5);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv5, new Options(false, false));
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, UserSettingsRepository> factory$iv6 = (m) DomainModuleUserSettingsFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv6 = c_2.a;
        Kind kind$iv$iv6 = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv6 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(UserSettingsRepository.class));
        factoryInstanceFactory$iv$iv6.setDefinition(factory$iv6);
        factoryInstanceFactory$iv$iv6.setKind(kind$iv$iv6);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv6, new Options(false, false));
    }
}
