/*
 * Creates the preferences view model on demand for a lazy holder. invoke asks Koin for a
 * UserPreferencesViewModel bound to the given lifecycle owner and passes the stored qualifier and
 * parameters through unchanged.
 */
package au.com.valnetor.local.presentation.settings.preferences;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ViewModelInitializer extends Lambda implements Function0 {
    final LifecycleOwner owner;
    final org.koin.core.qualifier.Qualifier qualifier;
    final Function0 parameters;

    public ViewModelInitializer(LifecycleOwner owner, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    public final ViewModel createViewModel() {
        // getOrCreateKotlinClass turns the Java class into the Kotlin class reference that Koin's
        // lookup takes.
        return org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this.owner, Reflection.getOrCreateKotlinClass(UserPreferencesViewModel.class), this.qualifier, this.parameters);
    }

    @Override
    public Object invoke() {
        return this.createViewModel();
    }
}
