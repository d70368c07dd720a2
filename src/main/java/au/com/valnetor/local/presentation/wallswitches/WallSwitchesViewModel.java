package au.com.valnetor.local.presentation.wallswitches;

import androidx.lifecycle.p;
import androidx.lifecycle.w;

import au.com.valnetor.local.domain.cleaning.store.CleaningStore;

import e.f.b.k;

import java.util.List;

public final class WallSwitchesViewModel extends w {
	private final CleaningStore wallSwitchesUseCase;
	private final p<List<Object>> wallSwitchesLiveData;
	private final p<Object> selectedItemLiveData;
	private final p<Object> pairingItemLiveData;
	private final p<Boolean> pairingModeLiveData;
	private final d.c.b.a_2 disposables;
	private final d.c.k.a_2<Object> pairingModeSubject;


	public WallSwitchesViewModel(CleaningStore wallSwitchesUseCase) {
		k.d(wallSwitchesUseCase, "wallSwitchesUseCase");
		this.wallSwitchesUseCase = wallSwitchesUseCase;
		// Collects subscriptions so that they can all be cleared together in a().
		this.disposables = new d.c.b.a_2();
		d.c.k.a_2<Object> subject = d.c.k.a_2.f();
		k.b(subject, "create<WallSwitchesItem.PairingMode>()");
		this.pairingModeSubject = subject;
		this.wallSwitchesLiveData = new p<>();
		this.selectedItemLiveData = new p<>();
		this.pairingItemLiveData = new p<>();
		this.pairingModeLiveData = new p<>();
	}

	@Override
	protected void a() {
		// Disposables are cleared before the call is passed on to the parent implementation.
		this.disposables.c();
		super.a();
	}

}
