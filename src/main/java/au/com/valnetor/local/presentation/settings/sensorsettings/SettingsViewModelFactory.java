package au.com.valnetor.local.presentation.settings.sensorsettings;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import au.com.valnetor.local.presentation.settings.sensorsettings.tyre.SensorSettingsController;

import e.f.a.a_2;
import e.f.b.l;
import e.f.b.r;

/**
 * Obtains the SensorSettingsController view model through Koin for the given owner. The qualifier
 * and parameters are passed through as received, and the activity passes null for both.
 */
public final class SettingsViewModelFactory extends l implements a_2 {
    final a_2 $parameters;
    final org.koin.a.h.a_2 $qualifier;
    final LifecycleOwner $this_viewModel;

    public SettingsViewModelFactory(LifecycleOwner owner, org.koin.a.h.a_2 qualifier, a_2 parameters) {
        super(0);
        this.$this_viewModel = owner;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public Object a() {
        return invoke();
    }

    public final ViewModel invoke() {
        return org.koin.android.c.b.a.a_2.a(this.$this_viewModel, r.b(SensorSettingsController.class), this.$qualifier, this.$parameters);
    }
}
