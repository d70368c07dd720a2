/*
 * Supplies the gas tank drawable on demand as a no-argument function, for a lazy holder to call.
 */
package au.com.valnetor.local.presentation.sensors.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import au.com.valnetor.jhub.mobile.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GasDrawableInitializer extends Lambda implements Function0 {
    final Context context;
    GasDrawableInitializer(Context context) {
        super(0);
        this.context = context;
    }

    public final Drawable loadGasDrawable() {
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_gas_tank);
        // Throws instead of returning null when the resource cannot be loaded, so the lazy holder
        // never stores null.
        Intrinsics.checkNotNull(drawable);
        return drawable;
    }

    @Override
    public Object invoke() {
        return this.loadGasDrawable();
    }
}
