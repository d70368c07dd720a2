package au.com.valnetor.local.presentation.sensors.viewmodels.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base class for (sensor) view state models.
 */
public abstract class BaseSensorViewModel extends ViewModel {

    /**
     * Each view model owns one presenter, created with it and reachable by subclasses only through
     * getPresenter.
     */
    private final CompositeDisposable presenter = new CompositeDisposable();

    @Override
    protected void onCleared() {
        // The superclass clears first, and only then does the presenter get its clear() call.
        super.onCleared();
        presenter.clear();
    }

    protected final CompositeDisposable getPresenter() {
        return presenter;
    }
}
