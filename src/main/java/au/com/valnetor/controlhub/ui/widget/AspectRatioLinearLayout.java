/*
 * A linear layout that keeps a width-to-height ratio set in XML attributes. onMeasure takes
 * whichever dimension the parent fixes EXACTLY and works out the other from the ratio. It then
 * measures the base layout with both sizes forced to EXACTLY, and it throws if neither dimension
 * is exact.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import au.com.valnetor.jhub.mobile.R;

public class AspectRatioLinearLayout extends LinearLayoutCompat {

    private int ratioWidth;
    private int ratioHeight;

    public AspectRatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLinearLayout);
        // The width comes from styleable index 1 and the height from index 0. Both default to 1,
        // so a layout with no ratio attributes comes out square.
        ratioWidth = attributes.getInteger(1, 1);
        ratioHeight = attributes.getInteger(0, 1);
        attributes.recycle();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int flexWidth;
        int flexHeight;
        if (widthMode == MeasureSpec.EXACTLY) {
            flexWidth = widthSize;
            if (heightMode != MeasureSpec.EXACTLY) {
                // For example, a width of 300 with a 4:3 ratio gives 300 / 4 * 3 = 225. The maths
                // runs in float and the cast truncates it; when both sizes are exact, the ratio is
                // ignored.
                flexHeight = (int) (1.0f * flexWidth / ratioWidth * ratioHeight);
            } else {
                flexHeight = heightSize;
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            flexHeight = heightSize;
            // For example, a height of 300 with a 4:3 ratio gives 300 / 3 * 4 = 400.
            flexWidth = (int) (1.0f * flexHeight / ratioHeight * ratioWidth);
        } else {
            // This is reached when both dimensions are AT_MOST or UNSPECIFIED, as with
            // wrap_content on both sides.
            throw new IllegalStateException("Either width or height must be EXACTLY.");
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(flexWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(flexHeight, MeasureSpec.EXACTLY);
        // Because both specs are rewritten as EXACTLY, the base class lays out its children inside
        // the computed box, not the parent's original constraints.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
