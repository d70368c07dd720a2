/*
 * Sets a MutableLiveData's value and returns the same instance for chaining.
 */
package au.com.valnetor.local.presentation.utils;

import androidx.lifecycle.MutableLiveData;

public final class LiveDataUtils {
    public static final <T> MutableLiveData<T> assignLiveValue(MutableLiveData<T> live, T value) {
        live.setValue(value);
        return live;
    }
}
