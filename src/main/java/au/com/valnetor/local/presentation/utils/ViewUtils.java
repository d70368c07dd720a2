package au.com.valnetor.local.presentation.utils;

import android.view.View;

/**
 * Small view helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Visible, or invisible while keeping its space.
     */
    public static final void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Visible, or gone so that it takes no space.
     */
    public static final void setVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Default-argument bridge of a view preparation step; with its default arguments (mask 1) it
     * leaves the view as it is.
     */
    public static void prepareView(View view, int value, int mask, Object marker) {
    }
}
