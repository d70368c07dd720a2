/*
 * Wraps a Kotlin function as a LiveData Observer: each change carrying a non-null value is handed
 * to the function, and null values are dropped without calling it.
 */
package au.com.valnetor.local.presentation.common;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public class ProcessingObserver<T> implements Observer<T> {

    private final Function1<T, Unit> callback;

    public ProcessingObserver(Function1<? super T, Unit> processData) {
        Intrinsics.checkNotNullParameter(processData, "processData");
        this.callback = (Function1<T, Unit>) processData;
    }

    @Override
    public void onChanged(T data) {
        if (data != null) {
            callback.invoke(data);
        }
    }
}
