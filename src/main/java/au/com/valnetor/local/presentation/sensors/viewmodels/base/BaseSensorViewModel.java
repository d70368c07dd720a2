package au.com.valnetor.local.presentation.sensors.viewmodels.base;

import androidx.lifecycle.ViewModel;

import d.c.b.a_2;

/**
 * Base class for (sensor) view state models.
 */
public abstract class BaseSensorViewModel extends ViewModel {

    /**
     * Each view model owns one presenter, created with it and reachable by subclasses only through
     * getPresenter.
     */
    private final a_2 presenter = new a_2();

    @Override
    protected void onCleared() {
        // The superclass clears first, and only then does the presenter get its c() call.
        super.onCleared();
        presenter.c();
    }

    protected final a_2 getPresenter() {
        return presenter;
    }
}
