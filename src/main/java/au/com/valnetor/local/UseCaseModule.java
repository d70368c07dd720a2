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
 * Registers the use cases. StateReducer through CleaningStore are Singles; RefreshSensorUseCase
 * onward are Factory and are built anew on every request.
 */
final class UseCaseModule extends l implements b_2 {
    public static final UseCaseModule INSTANCE = new UseCaseModule();

    UseCaseModule() {
        super(1);
    }

    @Override
    public Object a(Object value) {
        defineUseCaseModule((org.koin.a.f.a_2) value);
        return w.a;
    }

    public final void defineUseCaseModule(org.koin.a.f.a_2 $this$module) {
        k.d($this$module, "$this$module");
        // No qualifier is used, so each use case class can be registered only once across all
        // modules.
        org.koin.a.h.a_2 qualifier = (org.koin.a.h.a_2) null;
        // StateReducer is a Single, so HubCommunicator, CleaningStore and UserPreferencesViewModel
        // all receive the same reducer.
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, StateReducer> factory$iv = (m) UseCaseModuleStateReducerFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv = c_2.a;
        d_2 kind$iv$iv = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(StateReducer.class));
        factoryInstanceFactory$iv$iv.a(factory$iv);
        factoryInstanceFactory$iv$iv.a(kind$iv$iv);
        $this$module.a(factoryInstanceFactory$iv$iv, new e_2(false, false));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, SensorUseCase> factory$iv2 = (m) UseCaseModuleSensorUseCaseFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv2 = c_2.a;
        d_2 kind$iv$iv2 = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv2 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(SensorUseCase.class));
        factoryInstanceFactory$iv$iv2.a(factory$iv2);
        factoryInstanceFactory$iv$iv2.a(kind$iv$iv2);
        $this$module.a(factoryInstanceFactory$iv$iv2, new e_2(false, false));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, TmpsThresholdUseCase> factory$iv3 = (m) UseCaseModuleTmpsThresholdFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv3 = c_2.a;
        d_2 kind$iv$iv3 = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv3 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(TmpsThresholdUseCase.class));
        factoryInstanceFactory$iv$iv3.a(factory$iv3);
        factoryInstanceFactory$iv$iv3.a(kind$iv$iv3);
        $this$module.a(factoryInstanceFactory$iv$iv3, new e_2(false, false));
        // This Single depends on two Factory definitions below. Definitions are looked up at
        // request time, so registering them later in the module is fine.
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, SensorSupportMonitor> factory$iv4 = (m) UseCaseModuleSensorSupportMonitorFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv4 = c_2.a;
        d_2 kind$iv$iv4 = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv4 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(SensorSupportMonitor.class));
        factoryInstanceFactory$iv$iv4.a(factory$iv4);
        factoryInstanceFactory$iv$iv4.a(kind$iv$iv4);
        $this$module.a(factoryInstanceFactory$iv$iv4, new e_2(false, false));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, ConnectionStatus> factory$iv5 = (m) UseCaseModuleConnectionStatusFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv5 = c_2.a;
        d_2 kind$iv$iv5 = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv5 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(ConnectionStatus.class));
        factoryInstanceFactory$iv$iv5.a(factory$iv5);
        factoryInstanceFactory$iv$iv5.a(kind$iv$iv5);
        $this$module.a(factoryInstanceFactory$iv$iv5, new e_2(false, false));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, CleaningStore> factory$iv6 = (m) UseCaseModuleCleaningStoreFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv6 = c_2.a;
        d_2 kind$iv$iv6 = d_2.Single;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv6 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(CleaningStore.class));
        factoryInstanceFactory$iv$iv6.a(factory$iv6);
        factoryInstanceFactory$iv$iv6.a(kind$iv$iv6);
        $this$module.a(factoryInstanceFactory$iv$iv6, new e_2(false, false));
        // From here the kind is Factory. Each request builds a new object, so any state one of
        // these keeps is not shared between callers; shared state lives in the AppStateStore
        // Single.
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, RefreshSensorUseCase> factory$iv7 = (m) UseCaseModuleRefreshSensorFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv7 = c_2.a;
        d_2 kind$iv$iv7 = d_2.Factory;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv7 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(RefreshSensorUseCase.class));
        factoryInstanceFactory$iv$iv7.a(factory$iv7);
        factoryInstanceFactory$iv$iv7.a(kind$iv$iv7);
        $this$module.a(factoryInstanceFactory$iv$iv7, new e_2(false, false, 1, null));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, RefreshCommonAppSettingsUseCase> factory$iv8 = (m) UseCaseModuleRefreshCommonAppSettingsFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv8 = c_2.a;
        d_2 kind$iv$iv8 = d_2.Factory;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv8 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(RefreshCommonAppSettingsUseCase.class));
        factoryInstanceFactory$iv$iv8.a(factory$iv8);
        factoryInstanceFactory$iv$iv8.a(kind$iv$iv8);
        $this$module.a(factoryInstanceFactory$iv$iv8, new e_2(false, false, 1, null));
        // Its GetPressureUnit and GetTemperatureScale dependencies are also Factory, so each
        // threshold use case gets its own unit getters.
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, SensorThresholdUseCase> factory$iv9 = (m) UseCaseModuleSensorThresholdFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv9 = c_2.a;
        d_2 kind$iv$iv9 = d_2.Factory;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv9 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(SensorThresholdUseCase.class));
        factoryInstanceFactory$iv$iv9.a(factory$iv9);
        factoryInstanceFactory$iv$iv9.a(kind$iv$iv9);
        $this$module.a(factoryInstanceFactory$iv$iv9, new e_2(false, false, 1, null));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, TemperatureSensorUseCase> factory$iv10 = (m) UseCaseModuleTemperatureSensorFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv10 = c_2.a;
        d_2 kind$iv$iv10 = d_2.Factory;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv10 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(TemperatureSensorUseCase.class));
        factoryInstanceFactory$iv$iv10.a(factory$iv10);
        factoryInstanceFactory$iv$iv10.a(kind$iv$iv10);
        $this$module.a(factoryInstanceFactory$iv$iv10, new e_2(false, false, 1, null));
        // The four settings use cases below are cheap wrappers over the UserSettingsRepository
        // Single; a new one per request still reaches the same repository.
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, GetTemperatureScale> factory$iv11 = (m) UseCaseModuleGetTemperatureScaleFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv11 = c_2.a;
        d_2 kind$iv$iv11 = d_2.Factory;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv11 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(GetTemperatureScale.class));
        factoryInstanceFactory$iv$iv11.a(factory$iv11);
        factoryInstanceFactory$iv$iv11.a(kind$iv$iv11);
        $this$module.a(factoryInstanceFactory$iv$iv11, new e_2(false, false, 1, null));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, SetTemperatureScale> factory$iv12 = (m) UseCaseModuleSetTemperatureScaleFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv12 = c_2.a;
        d_2 kind$iv$iv12 = d_2.Factory;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv12 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(SetTemperatureScale.class));
        factoryInstanceFactory$iv$iv12.a(factory$iv12);
        factoryInstanceFactory$iv$iv12.a(kind$iv$iv12);
        $this$module.a(factoryInstanceFactory$iv$iv12, new e_2(false, false, 1, null));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, GetPressureUnit> factory$iv13 = (m) UseCaseModuleGetPressureUnitFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv13 = c_2.a;
        d_2 kind$iv$iv13 = d_2.Factory;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv13 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(GetPressureUnit.class));
        factoryInstanceFactory$iv$iv13.a(factory$iv13);
        factoryInstanceFactory$iv$iv13.a(kind$iv$iv13);
        $this$module.a(factoryInstanceFactory$iv$iv13, new e_2(false, false, 1, null));
        m<org.koin.a.j.a_2, org.koin.a.g.a_2, SetPressureUnit> factory$iv14 = (m) UseCaseModuleSetPressureUnitFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv14 = c_2.a;
        d_2 kind$iv$iv14 = d_2.Factory;
        org.koin.a.b.a_2 factoryInstanceFactory$iv$iv14 = new org.koin.a.b.a_2<>(qualifier, qualifier, r.b(SetPressureUnit.class));
        factoryInstanceFactory$iv$iv14.a(factory$iv14);
        factoryInstanceFactory$iv$iv14.a(kind$iv$iv14);
        $this$module.a(factoryInstanceFactory$iv$iv14, new e_2(false, false, 1, null));
    }
}
