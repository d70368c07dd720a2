/*
 * Recolours the indeterminate spinner: both constructors tint it with the theme's colorPrimary,
 * and setTintColor replaces that with any given colour.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import au.com.valnetor.controlhub.util.ColorUtils;
import au.com.valnetor.jhub.mobile.R;

public class TintedProgressBar extends ProgressBar {
    public TintedProgressBar( Context context ) {
        super( context );
        applyTint();
    }

    public TintedProgressBar( Context context, AttributeSet attrs ) {
        super( context, attrs );
        applyTint();
    }

    private void applyTint() {
        // LightingColorFilter multiplies each RGB channel by zero and then adds the given colour,
        // so every pixel takes that colour's RGB while keeping its own alpha.
        getIndeterminateDrawable().setColorFilter( new LightingColorFilter( 0xff000000, ColorUtils.resolveColor(getContext(), R.attr.colorPrimary ) ) );
    }

    public void setTintColor( int color ) {
        getIndeterminateDrawable().setColorFilter( new LightingColorFilter( 0xff000000, color ) );
    }
}
