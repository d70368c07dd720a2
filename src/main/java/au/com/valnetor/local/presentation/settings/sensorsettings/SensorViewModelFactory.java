/*
 * Lazily supplies the SensorSettingsViewModel. When invoked, it asks Koin's getViewModel for that
 * class, scoped to the stored lifecycle owner, and passes the qualifier and parameters through
 * unchanged. Through Koin, repeated calls for the same owner resolve to the same view model
 * instance.
 */
package au.com.valnetor.local.presentation.settings.sensorsettings;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class SensorViewModelFactory extends Lambda implements Function0 {
    final Function0 $parameters;
    final org.koin.core.qualifier.Qualifier $qualifier;
    final LifecycleOwner $this_viewModel;

    public SensorViewModelFactory(LifecycleOwner owner, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_viewModel = owner;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    /**
     * The Java class is converted to a Kotlin class because Koin's lookup takes a KClass.
     */
    public final ViewModel invoke() {
        return org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this.$this_viewModel, Reflection.getOrCreateKotlinClass(SensorSettingsViewModel.class), this.$qualifier, this.$parameters);
    }
}
