/*
 * Keeps the screen state for wall switches in LiveData holders: the switch list, the selected
 * item, the item being paired and a pairing-mode flag. It also keeps a BehaviorSubject for
 * pairing-mode events and a CompositeDisposable for Rx subscriptions. The constructor creates all
 * holders empty, and onCleared releases the subscriptions when the view model is destroyed.
 */
package au.com.valnetor.local.presentation.wallswitches;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import au.com.valnetor.local.domain.cleaning.store.CleaningStore;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WallSwitchesViewModel extends ViewModel {
	private final CleaningStore wallSwitchesUseCase;
	private final MutableLiveData<List<Object>> wallSwitchesLiveData;
	private final MutableLiveData<Object> selectedItemLiveData;
	private final MutableLiveData<Object> pairingItemLiveData;
	private final MutableLiveData<Boolean> pairingModeLiveData;
	private final io.reactivex.disposables.CompositeDisposable disposables;
	/**
	 * As a BehaviorSubject, it hands its latest pairing-mode value to each new subscriber.
	 */
	private final io.reactivex.subjects.BehaviorSubject<Object> pairingModeSubject;


	public WallSwitchesViewModel(CleaningStore wallSwitchesUseCase) {
		Intrinsics.checkNotNullParameter(wallSwitchesUseCase, "wallSwitchesUseCase");
		this.wallSwitchesUseCase = wallSwitchesUseCase;
		// Collects subscriptions so that they can all be cleared together in onCleared().
		this.disposables = new io.reactivex.disposables.CompositeDisposable();
		io.reactivex.subjects.BehaviorSubject<Object> subject = io.reactivex.subjects.BehaviorSubject.create();
		// The check makes a null from create fail at construction rather than on first use.
		Intrinsics.checkNotNullExpressionValue(subject, "create<WallSwitchesItem.PairingMode>()");
		this.pairingModeSubject = subject;
		this.wallSwitchesLiveData = new MutableLiveData<>();
		this.selectedItemLiveData = new MutableLiveData<>();
		this.pairingItemLiveData = new MutableLiveData<>();
		this.pairingModeLiveData = new MutableLiveData<>();
	}

	@Override
	protected void onCleared() {
		// Clearing before calling the superclass disposes every collected subscription, so none
		// keeps calling into this view model after it is destroyed.
		this.disposables.clear();
		super.onCleared();
	}

}
