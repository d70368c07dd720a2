package au.com.valnetor.controlhub.ui.controls;

import android.graphics.Paint;

/**
 * Finds the text size at which a text just fits a width.
 */
public class TextSizeFitter {

    /**
     * The largest whole size up to maxSize at which the text is no wider than width, at least 1.
     * The paint itself is left unchanged.
     */
    public static float fitTextSize(int width, int maxSize, String text, Paint paint) {
        if (text == null || text.isEmpty()) {
            return maxSize;
        }
        Paint test = new Paint(paint);
        int low = 1;
        int high = maxSize;
        // Text width grows with the size, so a binary search finds the last size that fits.
        while (low < high) {
            int mid = (low + high + 1) / 2;
            test.setTextSize(mid);
            if (test.measureText(text) <= width) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }
}
