/*
 * Image view that works out its missing dimension from a width:height ratio read from XML
 * attributes. At least one dimension must be measured EXACTLY.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import au.com.valnetor.jhub.mobile.R;

public final class AspectRatioImageView extends AppCompatImageView
{

    private final int ratioWidth;
    private final int ratioHeight;

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        // Index 1 supplies the width term and index 0 the height term; each defaults to 1, which
        // gives a square.
        ratioWidth = typedArray.getInteger(1, 1);
        ratioHeight = typedArray.getInteger(0, 1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(
        int widthMeasureSpec,
        int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY)
        {
            // When both dimensions are EXACTLY, both sizes pass through unchanged and the ratio is
            // ignored.
            if (heightMode != MeasureSpec.EXACTLY)
            {
                // For a 4:3 ratio and a width of 300 px: 300 / 4 * 3 = 225 px height, truncated
                // toward zero by the cast.
                float h = ((float) widthSize) / ratioWidth * ratioHeight;
                heightSize = (int) h;
            }
        }
        else if (heightMode == MeasureSpec.EXACTLY)
        {
            float w = ((float) heightSize) / ratioHeight * ratioWidth;
            widthSize = (int) w;
        }
        else
        {
            // AT_MOST or UNSPECIFIED on both axes leaves nothing to derive from, so measuring
            // fails here.
            throw new IllegalStateException("Either width or height must be EXACTLY.");
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
