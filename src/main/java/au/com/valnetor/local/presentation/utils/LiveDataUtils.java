package au.com.valnetor.local.presentation.utils;

import androidx.lifecycle.p;

public final class LiveDataUtils {
    /**
     * Returns the instance it was given, so the call can be used inline.
     */
    public static final <T> p<T> assignLiveValue(p<T> live, T value) {
        live.b(value);
        return live;
    }
}
