package au.com.valnetor.local;

import au.com.valnetor.local.presentation.batterylevels.BatteryLevelsViewModel;
import au.com.valnetor.local.presentation.sensors.viewmodels.BrightnessViewModel;
import au.com.valnetor.local.presentation.sensors.viewmodels.PropaneSensorViewModel;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorCardsViewModel;
import au.com.valnetor.local.presentation.sensors.viewmodels.SensorsViewModel;
import au.com.valnetor.local.presentation.settings.preferences.UserPreferencesViewModel;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsController;
import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsViewModel;
import au.com.valnetor.local.presentation.wallswitches.WallSwitchesViewModel;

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
 * Registers the nine presentation entries, all with the Factory kind. Each entry follows the same
 * steps: set the factory, set the kind, add it to the module, then make one further call on the
 * definition.
 */
final class PresentationModule extends l implements b_2 {
    public static final PresentationModule INSTANCE = new PresentationModule();

    PresentationModule() {
        super(1);
    }

    @Override
    public Object a(Object value) {
        definePresentationModule((org.koin.core.module.Module) value);
        return w.a;
    }

    public final void definePresentationModule(org.koin.core.module.Module $this$module) {
        k.d($this$module, "$this$module");
        // No qualifier is used, so each view model class can appear only once.
        org.koin.a.h.a_2 qualifier = (org.koin.a.h.a_2) null;
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PropaneSensorViewModel> viewModel$iv$iv = (m) PresentationModulePropaneSensorFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv = c_2.a;
        // Factory kind: the module keeps no instance, and each request builds a new one.
        Kind kind$iv$iv = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(PropaneSensorViewModel.class));
        definition$iv$iv.setDefinition(viewModel$iv$iv);
        definition$iv$iv.setKind(kind$iv$iv);
        $this$module.declareDefinition(definition$iv$iv, new Options(false, false));
        // This call runs on the definition after it has been added to the module, and it is
        // repeated for every entry below.
        org.koin.android.c.a.a_2.a(definition$iv$iv);
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorsViewModel> viewModel$iv$iv2 = (m) PresentationModuleSensorsFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv2 = c_2.a;
        Kind kind$iv$iv2 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv2 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(SensorsViewModel.class));
        definition$iv$iv2.setDefinition(viewModel$iv$iv2);
        definition$iv$iv2.setKind(kind$iv$iv2);
        $this$module.declareDefinition(definition$iv$iv2, new Options(false, false));
        org.koin.android.c.a.a_2.a(definition$iv$iv2);
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorCardsViewModel> viewModel$iv$iv3 = (m) PresentationModuleSensorCardsFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv3 = c_2.a;
        Kind kind$iv$iv3 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv3 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(SensorCardsViewModel.class));
        definition$iv$iv3.setDefinition(viewModel$iv$iv3);
        definition$iv$iv3.setKind(kind$iv$iv3);
        $this$module.declareDefinition(definition$iv$iv3, new Options(false, false));
        org.koin.android.c.a.a_2.a(definition$iv$iv3);
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSettingsViewModel> viewModel$iv$iv4 = (m) PresentationModuleSensorSettingsFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv4 = c_2.a;
        Kind kind$iv$iv4 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv4 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(SensorSettingsViewModel.class));
        definition$iv$iv4.setDefinition(viewModel$iv$iv4);
        definition$iv$iv4.setKind(kind$iv$iv4);
        $this$module.declareDefinition(definition$iv$iv4, new Options(false, false));
        org.koin.android.c.a.a_2.a(definition$iv$iv4);
        // The controller is registered exactly like the view models, including the extra call on
        // its definition.
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSettingsController> viewModel$iv$iv5 = (m) PresentationModuleSensorSettingsControllerFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv5 = c_2.a;
        Kind kind$iv$iv5 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv5 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(SensorSettingsController.class));
        definition$iv$iv5.setDefinition(viewModel$iv$iv5);
        definition$iv$iv5.setKind(kind$iv$iv5);
        $this$module.declareDefinition(definition$iv$iv5, new Options(false, false));
        org.koin.android.c.a.a_2.a(definition$iv$iv5);
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, UserPreferencesViewModel> viewModel$iv$iv6 = (m) PresentationModuleUserPreferencesFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv6 = c_2.a;
        Kind kind$iv$iv6 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv6 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(UserPreferencesViewModel.class));
        definition$iv$iv6.setDefinition(viewModel$iv$iv6);
        definition$iv$iv6.setKind(kind$iv$iv6);
        $this$module.declareDefinition(definition$iv$iv6, new Options(false, false));
        org.koin.android.c.a.a_2.a(definition$iv$iv6);
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, BrightnessViewModel> viewModel$iv$iv7 = (m) PresentationModuleBrightnessFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv7 = c_2.a;
        Kind kind$iv$iv7 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv7 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(BrightnessViewModel.class));
        definition$iv$iv7.setDefinition(viewModel$iv$iv7);
        definition$iv$iv7.setKind(kind$iv$iv7);
        $this$module.declareDefinition(definition$iv$iv7, new Options(false, false));
        org.koin.android.c.a.a_2.a(definition$iv$iv7);
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, BatteryLevelsViewModel> viewModel$iv$iv8 = (m) PresentationModuleBatteryLevelsFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv8 = c_2.a;
        Kind kind$iv$iv8 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv8 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(BatteryLevelsViewModel.class));
        definition$iv$iv8.setDefinition(viewModel$iv$iv8);
        definition$iv$iv8.setKind(kind$iv$iv8);
        $this$module.declareDefinition(definition$iv$iv8, new Options(false, false));
        org.koin.android.c.a.a_2.a(definition$iv$iv8);
        m<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, WallSwitchesViewModel> viewModel$iv$iv9 = (m) PresentationModuleWallSwitchesFactory.INSTANCE;
        c_2 scopeQualifier$iv$iv9 = c_2.a;
        Kind kind$iv$iv9 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv9 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, r.b(WallSwitchesViewModel.class));
        definition$iv$iv9.setDefinition(viewModel$iv$iv9);
        definition$iv$iv9.setKind(kind$iv$iv9);
        $this$module.declareDefinition(definition$iv$iv9, new Options(false, false));
        org.koin.android.c.a.a_2.a(definition$iv$iv9);
    }
}
