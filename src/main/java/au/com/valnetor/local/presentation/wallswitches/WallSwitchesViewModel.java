package au.com.valnetor.local.presentation.wallswitches;

import androidx.lifecycle.p;
import androidx.lifecycle.ViewModel;

import au.com.valnetor.local.domain.cleaning.store.CleaningStore;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WallSwitchesViewModel extends ViewModel {
	private final CleaningStore wallSwitchesUseCase;
	private final p<List<Object>> wallSwitchesLiveData;
	private final p<Object> selectedItemLiveData;
	private final p<Object> pairingItemLiveData;
	private final p<Boolean> pairingModeLiveData;
	private final io.reactivex.disposables.CompositeDisposable disposables;
	private final io.reactivex.subjects.BehaviorSubject<Object> pairingModeSubject;


	public WallSwitchesViewModel(CleaningStore wallSwitchesUseCase) {
		Intrinsics.checkNotNullParameter(wallSwitchesUseCase, "wallSwitchesUseCase");
		this.wallSwitchesUseCase = wallSwitchesUseCase;
		// Collects subscriptions so that they can all be cleared together in onCleared().
		this.disposables = new io.reactivex.disposables.CompositeDisposable();
		io.reactivex.subjects.BehaviorSubject<Object> subject = io.reactivex.subjects.BehaviorSubject.create();
		Intrinsics.checkNotNullExpressionValue(subject, "create<WallSwitchesItem.PairingMode>()");
		this.pairingModeSubject = subject;
		this.wallSwitchesLiveData = new p<>();
		this.selectedItemLiveData = new p<>();
		this.pairingItemLiveData = new p<>();
		this.pairingModeLiveData = new p<>();
	}

	@Override
	protected void onCleared() {
		// Disposables are cleared before the call is passed on to the parent implementation.
		this.disposables.clear();
		super.onCleared();
	}

}
