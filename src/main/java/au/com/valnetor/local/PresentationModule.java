/*
 * Adds nine view-model definitions to the given module. Each has the Factory kind, so every
 * request builds a new object, and each is flagged with setIsViewModel so Koin's androidx
 * view-model extensions can supply it. Every block follows the same order: build a BeanDefinition
 * keyed by class with no qualifier, set the factory function and kind, declare it with
 * Options(false, false), then mark it. The factories only read dependencies from the scope,
 * drawing on definitions in DomainModule and UseCaseModule, so those modules must be loaded before
 * any view model is requested.
 */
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

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;

final class PresentationModule extends Lambda implements Function1 {
    /**
     * The shared, stateless instance that AppModulesKt passes to module(...).
     */
    public static final PresentationModule INSTANCE = new PresentationModule();

    PresentationModule() {
        // Arity 1 matches Function1, since the module receiver is the only argument.
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Koin invokes this with the Module under construction, so the cast holds.
        definePresentationModule((org.koin.core.module.Module) value);
        return Unit.INSTANCE;
    }

    public final void definePresentationModule(org.koin.core.module.Module $this$module) {
        // Throws on a null receiver before any definition is added.
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        // One null qualifier is used for all nine definitions, so each view model is looked up by
        // its class alone.
        org.koin.core.qualifier.Qualifier qualifier = (org.koin.core.qualifier.Qualifier) null;
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PropaneSensorViewModel> viewModel$iv$iv = (Function2) PresentationModulePropaneSensorFactory.INSTANCE;
        // Factory, not Single: each request runs the factory again. Keeping an instance alive
        // across screen changes is left to the caller's ViewModel store.
        Kind kind$iv$iv = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(PropaneSensorViewModel.class));
        definition$iv$iv.setDefinition(viewModel$iv$iv);
        definition$iv$iv.setKind(kind$iv$iv);
        // Options(false, false) means nothing is created at start and no existing definition for
        // the class is replaced.
        $this$module.declareDefinition(definition$iv$iv, new Options(false, false));
        // Marks the BeanDefinition that was just declared as a view-model definition. Every block
        // below ends with this same step.
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition$iv$iv);
        // SensorsViewModel gets the shared SensorUseCase and ConnectionStatus Singles plus a new
        // temperature-scale reader per request.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorsViewModel> viewModel$iv$iv2 = (Function2) PresentationModuleSensorsFactory.INSTANCE;
        Kind kind$iv$iv2 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv2 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(SensorsViewModel.class));
        definition$iv$iv2.setDefinition(viewModel$iv$iv2);
        definition$iv$iv2.setKind(kind$iv$iv2);
        $this$module.declareDefinition(definition$iv$iv2, new Options(false, false));
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition$iv$iv2);
        // SensorCardsViewModel has the widest set of dependencies here. Its factory resolves five
        // objects, and a missing definition for any of them makes the request throw.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorCardsViewModel> viewModel$iv$iv3 = (Function2) PresentationModuleSensorCardsFactory.INSTANCE;
        Kind kind$iv$iv3 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv3 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(SensorCardsViewModel.class));
        definition$iv$iv3.setDefinition(viewModel$iv$iv3);
        definition$iv$iv3.setKind(kind$iv$iv3);
        $this$module.declareDefinition(definition$iv$iv3, new Options(false, false));
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition$iv$iv3);
        // SensorSettingsViewModel pulls in TemperatureSensorUseCase, which in turn builds its own
        // RefreshSensorUseCase. So one request creates several new objects under it.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSettingsViewModel> viewModel$iv$iv4 = (Function2) PresentationModuleSensorSettingsFactory.INSTANCE;
        Kind kind$iv$iv4 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv4 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(SensorSettingsViewModel.class));
        definition$iv$iv4.setDefinition(viewModel$iv$iv4);
        definition$iv$iv4.setKind(kind$iv$iv4);
        $this$module.declareDefinition(definition$iv$iv4, new Options(false, false));
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition$iv$iv4);
        // SensorSettingsController is registered exactly like the view models around it, including
        // the Factory kind and the view-model mark. So it too is built fresh for each request.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SensorSettingsController> viewModel$iv$iv5 = (Function2) PresentationModuleSensorSettingsControllerFactory.INSTANCE;
        Kind kind$iv$iv5 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv5 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(SensorSettingsController.class));
        definition$iv$iv5.setDefinition(viewModel$iv$iv5);
        definition$iv$iv5.setKind(kind$iv$iv5);
        $this$module.declareDefinition(definition$iv$iv5, new Options(false, false));
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition$iv$iv5);
        // UserPreferencesViewModel combines the settings getters and setters with the StateReducer
        // Single. The setters and getters all wrap one repository.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, UserPreferencesViewModel> viewModel$iv$iv6 = (Function2) PresentationModuleUserPreferencesFactory.INSTANCE;
        Kind kind$iv$iv6 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv6 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(UserPreferencesViewModel.class));
        definition$iv$iv6.setDefinition(viewModel$iv$iv6);
        definition$iv$iv6.setKind(kind$iv$iv6);
        $this$module.declareDefinition(definition$iv$iv6, new Options(false, false));
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition$iv$iv6);
        // BrightnessViewModel depends on a domain Single, ControlHubPreferences, so every instance
        // works against one preferences object.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, BrightnessViewModel> viewModel$iv$iv7 = (Function2) PresentationModuleBrightnessFactory.INSTANCE;
        Kind kind$iv$iv7 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv7 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(BrightnessViewModel.class));
        definition$iv$iv7.setDefinition(viewModel$iv$iv7);
        definition$iv$iv7.setKind(kind$iv$iv7);
        $this$module.declareDefinition(definition$iv$iv7, new Options(false, false));
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition$iv$iv7);
        // BatteryLevelsViewModel receives a new RefreshSensorUseCase each time because that use
        // case is a Factory. Its SensorUseCase is the shared Single.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, BatteryLevelsViewModel> viewModel$iv$iv8 = (Function2) PresentationModuleBatteryLevelsFactory.INSTANCE;
        Kind kind$iv$iv8 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv8 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(BatteryLevelsViewModel.class));
        definition$iv$iv8.setDefinition(viewModel$iv$iv8);
        definition$iv$iv8.setKind(kind$iv$iv8);
        $this$module.declareDefinition(definition$iv$iv8, new Options(false, false));
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition$iv$iv8);
        // WallSwitchesViewModel gets the CleaningStore Single, so two of these view models hold
        // the same store.
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, WallSwitchesViewModel> viewModel$iv$iv9 = (Function2) PresentationModuleWallSwitchesFactory.INSTANCE;
        Kind kind$iv$iv9 = Kind.Factory;
        org.koin.core.definition.BeanDefinition definition$iv$iv9 = new org.koin.core.definition.BeanDefinition<>(qualifier, qualifier, Reflection.getOrCreateKotlinClass(WallSwitchesViewModel.class));
        definition$iv$iv9.setDefinition(viewModel$iv$iv9);
        definition$iv$iv9.setKind(kind$iv$iv9);
        $this$module.declareDefinition(definition$iv$iv9, new Options(false, false));
        // The last mark completes the nine declarations. Adding a new view model means repeating
        // all five steps, or the new definition will not be treated as a view model.
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition$iv$iv9);
    }
}
