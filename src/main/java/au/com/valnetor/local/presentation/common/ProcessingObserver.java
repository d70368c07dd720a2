package au.com.valnetor.local.presentation.common;

import androidx.lifecycle.Observer;

import e.f.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import e.w;

/**
 * Passes each non-null value to the callback and silently drops null emissions, so the callback
 * never sees null.
 */
public class ProcessingObserver<T> implements Observer<T> {

    private final b_2<T, w> callback;

    public ProcessingObserver(b_2<? super T, w> processData) {
        Intrinsics.checkNotNullParameter(processData, "processData");
        this.callback = (b_2<T, w>) processData;
    }

    @Override
    public void onChanged(T data) {
        if (data != null) {
            callback.a(data);
        }
    }
}
