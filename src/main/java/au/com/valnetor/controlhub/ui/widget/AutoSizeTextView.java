/*
 * Draws one line of text, scaled to the view's width, with the top of its ink on the view's top
 * edge. The size comes from TextSizeFitter, fitted against measureText when it is set and
 * otherwise against the text itself. onMeasure derives a height from that fitted size whenever the
 * parent does not fix the height. onSizeChanged and setText apply the size to textPaint and cache
 * the ink bounds that onDraw uses to place the text.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import au.com.valnetor.controlhub.ui.controls.TextSizeFitter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoSizeTextView extends View {

    private Logger logger;
    private Paint textPaint;
    private String text;
    /**
     * Reference string used only for fitting the size; what is drawn is always text.
     */
    private String measureText;
    /**
     * Ink bounds of text at the current size, filled by updateTextSize and read by onDraw; all
     * zero until the first fit.
     */
    private Rect textBounds;

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        logger = LoggerFactory.getLogger(AutoSizeTextView.class);
        textBounds = new Rect();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
   }

    /**
     * Works on a copy so probing a size leaves textPaint untouched, and measures text rather than
     * measureText so the height matches what is drawn.
     */
    private int measureTextHeight(float textSize, Paint paint) {
        Paint test = new Paint(paint);
        test.setTextSize(textSize);

        Rect bounds = new Rect();
        test.getTextBounds(
                text,
                0,
                text == null ? 0 : text.length(),
                bounds);

        return bounds.height();
    }

    private void updateTextSize() {
        // Null or empty text returns early and keeps the previous size and bounds.
        if (TextUtils.isEmpty(text))
            return;

        float newSize = TextSizeFitter.fitTextSize(getWidth(), 1000, getMeasureText(), textPaint);
        setTextSize(newSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }

    private String getMeasureText() {
        if (measureText == null) {
            return text;
        } else {
            return measureText;
        }
    }

    private void setTextSize(float newSize) {
        textPaint.setTextSize(newSize);
    }

    public void applyBoldTypeface() {
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null)
            return;

        // A baseline at -textBounds.top puts the top of the ink on the view's top edge, e.g. top =
        // -30 gives baseline y = 30.
        canvas.drawText(
                text,
                0,
                text.length(),
                -textBounds.left + (getWidth() - textBounds.right)/2f,
                -textBounds.top,
                textPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        logger.debug("width : " + MeasureSpec.toString(widthMeasureSpec));
        logger.debug("height: " + MeasureSpec.toString(heightMeasureSpec));

        // With null text, the view falls back to View's default sizing.
        if (text == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only a height that is not exact is derived from the text. The ink height at the size
        // fitted to the parent width is capped by an AT_MOST limit and then reported as EXACTLY,
        // so getDefaultSize returns it unchanged. E.g. ink 120 under AT_MOST 90 gives 90; under
        // UNSPECIFIED it stays 120.
        if (measuredHeightMode != MeasureSpec.EXACTLY) {
            float newSize = TextSizeFitter.fitTextSize(parentWidth, 1000, getMeasureText(), textPaint);
            int measuredTextHeight = measureTextHeight(newSize, textPaint);
            int newHeight = measuredTextHeight;
            if (measuredHeightMode == MeasureSpec.AT_MOST) {
                int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (measuredTextHeight > parentHeight) {
                    newHeight = parentHeight;
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        }

        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        );
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // The width is settled here, so the fitted size follows every layout change.
        updateTextSize();
    }

    public void setMeasureText(String measureText) {
        this.measureText = measureText;
        // Only redraws; the new reference string changes the size at the next size change or
        // setText.
        invalidate();
    }

    public void setText(String newText) {
        text = newText;

        // Until attached, the view has no layout width yet, so fitting waits for onSizeChanged.
        if (isAttachedToWindow()) {
            updateTextSize();
        }

        invalidate();
    }
}
