/*
 * Adds six definitions to the module it receives. Each block builds a BeanDefinition keyed by
 * class with no qualifier, sets its factory function and kind, then declares it with
 * Options(false, false). The definitions reach each other only through scope lookups made at
 * creation time: AppStateStore needs AppState, and HubCommunicator needs StateReducer, which
 * UseCaseModule declares. So these definitions work only when all three modules from AppModulesKt
 * are loaded together.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.errors.DomainException;
import au.com.valnetor.local.domain.reducer.AppState;
import au.com.valnetor.local.domain.reducer.AppStateStore;
import au.com.valnetor.local.domain.settings.UserSettingsRepository;
import au.com.valnetor.local.domain.text.ControlHubPreferences;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;

/**
 * Registers the domain-level Singles: AppState, AppStateStore, HubCommunicator, the
 * DomainException PublishProcessor, ControlHubPreferences and UserSettingsRepository.
 */
final class DomainModule extends Lambda implements Function1 {
    /**
     * The one shared, stateless instance that AppModulesKt passes to module(...).
     */
    public static final DomainModule INSTANCE = new DomainModule();

    DomainModule() {
        // Arity 1 matches Function1, since the module receiver is the only argument.
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Koin calls this with the Module it is building, so the cast holds.
        defineDomainModule((org.koin.core.module.Module) value);
        return Unit.INSTANCE;
    }

    public final void defineDomainModule(org.koin.core.module.Module $this$module) {
        // Throws right away if the receiver is null, before anything is declared.
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        // One null qualifier serves all six definitions, so each is found by its class alone. A
        // second definition of the same class would collide with the first.
        org.koin.core.qualifier.Qualifier qualifier = (org.koin.core.qualifier.Qualifier) null;
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppState> factory$iv = (Function2) DomainModuleAppStateFactory.INSTANCE;
        Kind kind$iv$iv = Kind.Single;
        // Keyed by the Kotlin class of AppState. Both qualifier arguments are the same null value.
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(AppState.class));
        factoryInstanceFactory$iv$iv.setDefinition(factory$iv);
        factoryInstanceFactory$iv$iv.setKind(kind$iv$iv);
        // Options(false, false) means nothing is built at start, so the Single is made on first
        // request. It also means this definition may not replace an existing definition with the
        // same key.
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv, new Options(false, false));
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppStateStore> factory$iv2 = (Function2) DomainModuleAppStateStoreFactory.INSTANCE;
        Kind kind$iv$iv2 = Kind.Single;
        // The AppStateStore factory asks the scope for AppState, so the first request for the
        // store also creates the AppState Single.
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv2 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(AppStateStore.class));
        factoryInstanceFactory$iv$iv2.setDefinition(factory$iv2);
        factoryInstanceFactory$iv$iv2.setKind(kind$iv$iv2);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv2, new Options(false, false));
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, HubCommunicator> factory$iv3 = (Function2) DomainModuleHubCommunicatorFactory.INSTANCE;
        Kind kind$iv$iv3 = Kind.Single;
        // HubCommunicator resolves StateReducer from UseCaseModule. A container loaded with this
        // module alone would fail on the first request for HubCommunicator.
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv3 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(HubCommunicator.class));
        factoryInstanceFactory$iv$iv3.setDefinition(factory$iv3);
        factoryInstanceFactory$iv$iv3.setKind(kind$iv$iv3);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv3, new Options(false, false));
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, io.reactivex.processors.PublishProcessor<DomainException>> factory$iv4 = (Function2) DomainModuleConnectionEventSubjectFactory.INSTANCE;
        Kind kind$iv$iv4 = Kind.Single;
        // Lookups must use PublishProcessor.class. Because the kind is Single, every holder
        // receives the same processor instance.
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv4 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(io.reactivex.processors.PublishProcessor.class));
        factoryInstanceFactory$iv$iv4.setDefinition(factory$iv4);
        factoryInstanceFactory$iv$iv4.setKind(kind$iv$iv4);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv4, new Options(false, false));
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ControlHubPreferences> factory$iv5 = (Function2) DomainModuleControlHubPreferencesFactory.INSTANCE;
        Kind kind$iv$iv5 = Kind.Single;
        // ControlHubPreferences and the repository below both take the Android context registered
        // in AppModulesKt.startKoinWith.
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv5 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(ControlHubPreferences.class));
        factoryInstanceFactory$iv$iv5.setDefinition(factory$iv5);
        factoryInstanceFactory$iv$iv5.setKind(kind$iv$iv5);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv5, new Options(false, false));
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, UserSettingsRepository> factory$iv6 = (Function2) DomainModuleUserSettingsFactory.INSTANCE;
        Kind kind$iv$iv6 = Kind.Single;
        // Keyed by UserSettingsRepository, not by UnitPreferences (the class its factory builds),
        // so lookups must ask for UserSettingsRepository.
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv6 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(UserSettingsRepository.class));
        factoryInstanceFactory$iv$iv6.setDefinition(factory$iv6);
        factoryInstanceFactory$iv$iv6.setKind(kind$iv$iv6);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv6, new Options(false, false));
    }
}
