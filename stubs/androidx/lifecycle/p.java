// Stand-in for androidx.lifecycle.MutableLiveData under its scrambled name androidx.lifecycle.p (a subclass of it).
// a(T) and b(T) both set the value: at once on the main thread, else posted to it.
package androidx.lifecycle;

import android.os.Looper;

public class p<T> extends MutableLiveData<T> {
    public p() {
        super();
    }

    public void a(T value) {
        b(value);
    }

    public void b(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    public T a() {
        return getValue();
    }
}
