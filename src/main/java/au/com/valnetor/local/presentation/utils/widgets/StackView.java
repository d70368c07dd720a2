/*
 * Vertical LinearLayout whose children setViews replaces wholesale: it removes every current view
 * and adds the given views in list order.
 */
package au.com.valnetor.local.presentation.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.List;

public final class StackView extends LinearLayout {
    public StackView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 1 is LinearLayout.VERTICAL.
        this.setOrientation(1);
    }

    public final void setViews(List<? extends View> views) {
        this.removeAllViews();
        Iterator<? extends View> iterator = views.iterator();

        while(iterator.hasNext()) {
            View view = iterator.next();
            this.addView(view);
        }
    }
}
