/*
 * Shows the gas tank drawable and fills part of it with white in proportion to a level in percent.
 * Each setTankLevel call stores the value and rebuilds the image. The drawable is rendered into a
 * bitmap at its intrinsic size, then a white block is composited over it only where the tank is
 * already opaque.
 */
package au.com.valnetor.local.presentation.sensors.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PropaneTankView extends ImageView {

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Loaded on first use; the constructor forces the load by setting the drawable as the initial
     * image.
     */
    private final Lazy gasDrawableLazy;
    /**
     * Anti-aliased paint in SRC_ATOP mode, so the white block keeps the tank's alpha and does not
     * paint its transparent areas.
     */
    private final Paint paint;
    private int tankLevel;

    public PropaneTankView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public PropaneTankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    // Default-arguments constructor: set bits of defaultMask mark the parameters to replace with defaults.
    public PropaneTankView(Context context, AttributeSet attrs, int defStyleAttr, int defaultMask, DefaultConstructorMarker marker) {
        // Mask 6 from the one-argument constructor replaces both attrs and defStyleAttr; mask 4
        // from the two-argument constructor replaces only defStyleAttr.
        this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void updateTankImage() {
        float tWidth;
        int tankHeight;

        int tankLevelPixel;
        float fullTankHeight = 0.76F;
        int tankWidth;

        tankLevelPixel = this.tankLevel;
        tankHeight = this.getGasDrawable().getIntrinsicHeight();
        tWidth = (float)tankHeight;
        // Only the lower 76% of the tank can be filled; for a height of 100, 24 pixels at the top
        // stay uncovered.
        int heightToRemove = tankHeight - (int)((float)tankHeight * fullTankHeight);
        tankWidth = this.getGasDrawable().getIntrinsicWidth();

        float level = (float)tankLevelPixel / 100.0F;

        int height = (int)(tWidth * level);
        Bitmap tankBitmap = Bitmap.createBitmap(tankWidth, tankHeight, Bitmap.Config.ARGB_8888);
        Canvas tankCanvas = new Canvas(
                tankBitmap);
        this.getGasDrawable().setBounds(0, 0, tankWidth, tankHeight);
        this.getGasDrawable().draw(tankCanvas);

        Bitmap bitmap;

        // A level of 0 or below gives no height, leaving the bare tank.
        if (height > 0) {
            bitmap = Bitmap.createBitmap(tankWidth, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(-1);

            // The white block starts at tWidth - offsetY and runs past the bottom, where the
            // bitmap clips it: height 100 at level 50 gives offsetY 38 and a visible fill from y
            // 62 to 100.
            float offsetY = (tankHeight - heightToRemove) * level;

            tankCanvas.drawBitmap(bitmap, (float)0, tWidth - offsetY, paint);

        }

        this.setImageBitmap(tankBitmap);
    }

    private Drawable getGasDrawable() {
        return (Drawable)this.gasDrawableLazy.getValue();
    }

    public final int getTankLevel() {
        return this.tankLevel;
    }

    public final void setTankLevel(int value) {
        // Values above 100 are reported through Timber.e and capped at 100. Negative values are
        // stored unchanged.
        if (value > 100) {
            timber.log.Timber.e((Throwable)(new Exception("Getting tank level values of greater than 100! Something is wrong! Value coming done " + value)));
            value = 100;
        }

        this.tankLevel = value;
        this.updateTankImage();
    }

    public PropaneTankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.gasDrawableLazy = LazyKt.lazy((Function0)(new GasDrawableInitializer(context)));
        Paint paint = new Paint(1);
        paint.setXfermode(
                (Xfermode)(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)));
        this.paint = paint;
        this.setImageDrawable(this.getGasDrawable());
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
