package au.com.valnetor.local.presentation;

import android.os.Bundle;

import androidx.appcompat.app.d_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import au.com.valnetor.local.presentation.sensors.viewmodels.BrightnessViewModel;
import au.com.valnetor.local.presentation.utils.WindowBrightness;

import e.f.b.l;
import e.f.b.r;
import e.h_2;
import e.i_2;

public class SensorActivity2 extends d_2 {
	private final h_2 viewModel;

	public SensorActivity2() {
		// The view model is not created here; it is resolved on the first getViewModel call, with
		// no qualifier and no parameters.
		this.viewModel = i_2.a(new ViewModelInitializer(this, null, null));
	}

	private BrightnessViewModel getViewModel() {
		return (BrightnessViewModel) this.viewModel.a();
	}

	/**
	 * Applies each brightness value to this activity's window.
	 */
	private static final void onPressureChanged(SensorActivity2 this$0, Float it) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
		WindowBrightness.setWindowBrightness(this$0, it);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The observer is bound to this activity as owner.
		this.getViewModel().getBrightness().observe(this, brightness -> onPressureChanged(this, brightness));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Brightness is re-read on every resume, not only on create, so a change made while the
		// activity was away is picked up.
		this.getViewModel().refreshBrightness();
	}

	/**
	 * Lazily resolves the view model through Koin.
	 */
	static final class ViewModelInitializer extends l implements e.f.a.a_2 {
		final LifecycleOwner owner;
		final org.koin.a.h.a_2 qualifier;
		final e.f.a.a_2 parameters;

		public ViewModelInitializer(LifecycleOwner owner, org.koin.a.h.a_2 qualifier, e.f.a.a_2 parameters) {
			super(0);
			this.owner = owner;
			this.qualifier = qualifier;
			this.parameters = parameters;
		}

		@Override
		public Object a() {
			return this.createViewModel();
		}

		public final ViewModel createViewModel() {
			return org.koin.android.c.b.a.a_2.a(this.owner, r.b(BrightnessViewModel.class), this.qualifier, this.parameters);
		}
	}
}
