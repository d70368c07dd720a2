/*
 * Keeps the window brightness in step with a BrightnessViewModel obtained lazily through Koin.
 * onCreate subscribes to the view model's brightness LiveData and writes each emitted value to the
 * window. onResume asks the view model to refresh, so brightness is read again each time the
 * activity returns to the foreground.
 */
package au.com.valnetor.local.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import au.com.valnetor.local.presentation.sensors.viewmodels.BrightnessViewModel;
import au.com.valnetor.local.presentation.utils.WindowBrightness;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;

public class SensorActivity2 extends AppCompatActivity {
	private final Lazy viewModel;

	public SensorActivity2() {
		// The view model is built on the first getViewModel call, which happens in onCreate. No
		// qualifier and no parameters are passed.
		this.viewModel = LazyKt.lazy(new ViewModelInitializer(this, null, null));
	}

	private BrightnessViewModel getViewModel() {
		return (BrightnessViewModel) this.viewModel.getValue();
	}

	/**
	 * Despite its name, this applies the emitted value to the window brightness.
	 */
	private static final void onPressureChanged(SensorActivity2 this$0, Float it) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
		WindowBrightness.setWindowBrightness(this$0, it);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Observing with the activity as lifecycle owner means updates arrive only while it is
		// active, and the observer is removed when it is destroyed.
		this.getViewModel().getBrightness().observe(this, brightness -> onPressureChanged(this, brightness));
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.getViewModel().refreshBrightness();
	}

	/**
	 * Lazily resolves the view model through Koin.
	 */
	static final class ViewModelInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
		final LifecycleOwner owner;
		final org.koin.core.qualifier.Qualifier qualifier;
		final kotlin.jvm.functions.Function0 parameters;

		public ViewModelInitializer(LifecycleOwner owner, org.koin.core.qualifier.Qualifier qualifier, kotlin.jvm.functions.Function0 parameters) {
			super(0);
			this.owner = owner;
			this.qualifier = qualifier;
			this.parameters = parameters;
		}

		@Override
		public Object invoke() {
			return this.createViewModel();
		}

		public final ViewModel createViewModel() {
			// Resolves the view model scoped to the owner, so it survives configuration changes as
			// one instance.
			return org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this.owner, Reflection.getOrCreateKotlinClass(BrightnessViewModel.class), this.qualifier, this.parameters);
		}
	}
}
