/*
 * Adds fourteen definitions to the given module: six Singles first, then eight Factories, each
 * keyed by its class with no qualifier and declared with Options(false, false). Singles are
 * created on first request and then shared; Factories run again for every request. Most of these
 * objects reach shared state through the AppStateStore Single from DomainModule, and several need
 * HubCommunicator or UserSettingsRepository from there too, so this module is usable only
 * alongside DomainModule. Creation order follows the lookups inside each factory, not the order of
 * declaration here.
 */
package au.com.valnetor.local;

import au.com.valnetor.local.domain.cleaning.store.CleaningStore;
import au.com.valnetor.local.domain.connection.ConnectionStatus;
import au.com.valnetor.local.domain.reducer.StateReducer;
import au.com.valnetor.local.domain.sensor.usecase.RefreshCommonAppSettingsUseCase;
import au.com.valnetor.local.domain.sensor.usecase.RefreshSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorSupportMonitor;
import au.com.valnetor.local.domain.sensor.usecase.SensorThresholdUseCase;
import au.com.valnetor.local.domain.sensor.usecase.SensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.TemperatureSensorUseCase;
import au.com.valnetor.local.domain.sensor.usecase.TmpsThresholdUseCase;
import au.com.valnetor.local.domain.settings.GetPressureUnit;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.settings.SetPressureUnit;
import au.com.valnetor.local.domain.settings.SetTemperatureScale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;

final class UseCaseModule extends Lambda implements Function1 {
    /**
     * The stateless, shared instance that AppModulesKt passes to module(...).
     */
    public static final UseCaseModule INSTANCE = new UseCaseModule();

    UseCaseModule() {
        // Arity 1 matches Function1, since the module receiver is the only argument.
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Koin calls this with the Module under construction, so the cast holds.
        defineUseCaseModule((org.koin.core.module.Module) value);
        return Unit.INSTANCE;
    }

    public final void defineUseCaseModule(org.koin.core.module.Module $this$module) {
        // Throws on a null receiver before anything is declared.
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        // One null qualifier for all fourteen definitions. A second definition for the same class
        // here would collide with the first.
        org.koin.core.qualifier.Qualifier qualifier = (org.koin.core.qualifier.Qualifier) null;
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, StateReducer> factory$iv = (Function2) UseCaseModuleStateReducerFactory.INSTANCE;
        // Single: one StateReducer per container, which both HubCommunicator in DomainModule and
        // CleaningStore receive.
        Kind kind$iv$iv = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(StateReducer.class));
        factoryInstanceFactory$iv$iv.setDefinition(factory$iv);
        factoryInstanceFactory$iv$iv.setKind(kind$iv$iv);
        // Options(false, false) means the object is built lazily on first request and may not
        // replace an existing definition of the same class.
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv, new Options(false, false));
        // SensorUseCase is a Single, so PropaneSensorViewModel, SensorsViewModel,
        // SensorCardsViewModel and BatteryLevelsViewModel all share one instance.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorUseCase> factory$iv2 = (Function2) UseCaseModuleSensorUseCaseFactory.INSTANCE;
        Kind kind$iv$iv2 = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv2 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(SensorUseCase.class));
        factoryInstanceFactory$iv$iv2.setDefinition(factory$iv2);
        factoryInstanceFactory$iv$iv2.setKind(kind$iv$iv2);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv2, new Options(false, false));
        // TmpsThresholdUseCase is a Single over AppStateStore and HubCommunicator, created the
        // first time something requests it by class.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TmpsThresholdUseCase> factory$iv3 = (Function2) UseCaseModuleTmpsThresholdFactory.INSTANCE;
        Kind kind$iv$iv3 = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv3 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(TmpsThresholdUseCase.class));
        factoryInstanceFactory$iv$iv3.setDefinition(factory$iv3);
        factoryInstanceFactory$iv$iv3.setKind(kind$iv$iv3);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv3, new Options(false, false));
        // SensorSupportMonitor is a Single that holds two Factory-kind use cases. Those two are
        // built once, when the monitor is created, and are kept for its lifetime rather than
        // renewed per use.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSupportMonitor> factory$iv4 = (Function2) UseCaseModuleSensorSupportMonitorFactory.INSTANCE;
        Kind kind$iv$iv4 = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv4 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(SensorSupportMonitor.class));
        factoryInstanceFactory$iv$iv4.setDefinition(factory$iv4);
        factoryInstanceFactory$iv$iv4.setKind(kind$iv$iv4);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv4, new Options(false, false));
        // ConnectionStatus is a Single over AppStateStore, so the three sensor view models that
        // take it all see this one object.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ConnectionStatus> factory$iv5 = (Function2) UseCaseModuleConnectionStatusFactory.INSTANCE;
        Kind kind$iv$iv5 = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv5 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(ConnectionStatus.class));
        factoryInstanceFactory$iv$iv5.setDefinition(factory$iv5);
        factoryInstanceFactory$iv$iv5.setKind(kind$iv$iv5);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv5, new Options(false, false));
        // CleaningStore receives both AppStateStore and StateReducer. Since StateReducer wraps the
        // same store, both references lead to one AppStateStore.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, CleaningStore> factory$iv6 = (Function2) UseCaseModuleCleaningStoreFactory.INSTANCE;
        Kind kind$iv$iv6 = Kind.Single;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv6 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(CleaningStore.class));
        factoryInstanceFactory$iv$iv6.setDefinition(factory$iv6);
        factoryInstanceFactory$iv$iv6.setKind(kind$iv$iv6);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv6, new Options(false, false));
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, RefreshSensorUseCase> factory$iv7 = (Function2) UseCaseModuleRefreshSensorFactory.INSTANCE;
        // From here on every kind is Factory. For example, two view models that each ask for
        // RefreshSensorUseCase get two separate objects, while the Singles inside them stay
        // shared.
        Kind kind$iv$iv7 = Kind.Factory;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv7 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(RefreshSensorUseCase.class));
        factoryInstanceFactory$iv$iv7.setDefinition(factory$iv7);
        factoryInstanceFactory$iv$iv7.setKind(kind$iv$iv7);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv7, new Options(false, false));
        // RefreshCommonAppSettingsUseCase is new per request, but each one wraps the
        // HubCommunicator Single.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, RefreshCommonAppSettingsUseCase> factory$iv8 = (Function2) UseCaseModuleRefreshCommonAppSettingsFactory.INSTANCE;
        Kind kind$iv$iv8 = Kind.Factory;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv8 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(RefreshCommonAppSettingsUseCase.class));
        factoryInstanceFactory$iv$iv8.setDefinition(factory$iv8);
        factoryInstanceFactory$iv$iv8.setKind(kind$iv$iv8);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv8, new Options(false, false));
        // SensorThresholdUseCase resolves its own GetPressureUnit and GetTemperatureScale, so each
        // threshold object gets fresh readers over the shared repository.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorThresholdUseCase> factory$iv9 = (Function2) UseCaseModuleSensorThresholdFactory.INSTANCE;
        Kind kind$iv$iv9 = Kind.Factory;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv9 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(SensorThresholdUseCase.class));
        factoryInstanceFactory$iv$iv9.setDefinition(factory$iv9);
        factoryInstanceFactory$iv$iv9.setKind(kind$iv$iv9);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv9, new Options(false, false));
        // TemperatureSensorUseCase pulls in a new RefreshSensorUseCase for every request as well.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TemperatureSensorUseCase> factory$iv10 = (Function2) UseCaseModuleTemperatureSensorFactory.INSTANCE;
        Kind kind$iv$iv10 = Kind.Factory;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv10 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(TemperatureSensorUseCase.class));
        factoryInstanceFactory$iv$iv10.setDefinition(factory$iv10);
        factoryInstanceFactory$iv$iv10.setKind(kind$iv$iv10);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv10, new Options(false, false));
        // GetTemperatureScale and the next three settings definitions are Factories over the
        // UserSettingsRepository Single, so each new instance wraps that one repository.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, GetTemperatureScale> factory$iv11 = (Function2) UseCaseModuleGetTemperatureScaleFactory.INSTANCE;
        Kind kind$iv$iv11 = Kind.Factory;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv11 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(GetTemperatureScale.class));
        factoryInstanceFactory$iv$iv11.setDefinition(factory$iv11);
        factoryInstanceFactory$iv$iv11.setKind(kind$iv$iv11);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv11, new Options(false, false));
        // SetTemperatureScale shares the repository with GetTemperatureScale, so a setter and a
        // getter from separate requests work on the same object.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SetTemperatureScale> factory$iv12 = (Function2) UseCaseModuleSetTemperatureScaleFactory.INSTANCE;
        Kind kind$iv$iv12 = Kind.Factory;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv12 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(SetTemperatureScale.class));
        factoryInstanceFactory$iv$iv12.setDefinition(factory$iv12);
        factoryInstanceFactory$iv$iv12.setKind(kind$iv$iv12);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv12, new Options(false, false));
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, GetPressureUnit> factory$iv13 = (Function2) UseCaseModuleGetPressureUnitFactory.INSTANCE;
        Kind kind$iv$iv13 = Kind.Factory;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv13 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(GetPressureUnit.class));
        factoryInstanceFactory$iv$iv13.setDefinition(factory$iv13);
        factoryInstanceFactory$iv$iv13.setKind(kind$iv$iv13);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv13, new Options(false, false));
        // SetPressureUnit is the last definition. Its kind is Factory like the other settings use
        // cases.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SetPressureUnit> factory$iv14 = (Function2) UseCaseModuleSetPressureUnitFactory.INSTANCE;
        Kind kind$iv$iv14 = Kind.Factory;
        org.koin.core.definition.BeanDefinition factoryInstanceFactory$iv$iv14 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(SetPressureUnit.class));
        factoryInstanceFactory$iv$iv14.setDefinition(factory$iv14);
        factoryInstanceFactory$iv$iv14.setKind(kind$iv$iv14);
        $this$module.declareDefinition(factoryInstanceFactory$iv$iv14, new Options(false, false));
    }
}
