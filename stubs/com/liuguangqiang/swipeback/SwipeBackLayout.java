// Stand-in for SwipeBack's SwipeBackLayout (com.liuguangqiang.swipeback, not on Maven Central): a
// frame whose content follows a vertical drag away from the drag edge (TOP: downwards, BOTTOM:
// upwards). Released past a third of the height it reports a swipe back; otherwise the content
// returns to its place.
package com.liuguangqiang.swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        TOP,
        BOTTOM
    }

    private final int touchSlop;
    private DragEdge dragEdge = DragEdge.TOP;
    private Runnable onSwipeBackListener;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    void setOnSwipeBackListener(Runnable listener) {
        onSwipeBackListener = listener;
    }

    /**
     * How far the pointer has moved away from the drag edge; negative towards it.
     */
    private float dragDistance(MotionEvent event) {
        float dy = event.getY() - downY;
        return dragEdge == DragEdge.BOTTOM ? -dy : dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && dragDistance(event) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        float distance = Math.max(0, dragDistance(event));
        float offset = dragEdge == DragEdge.BOTTOM ? -distance : distance;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (distance > getHeight() / 3f && onSwipeBackListener != null) {
                    onSwipeBackListener.run();
                } else if (content != null) {
                    content.setTranslationY(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
