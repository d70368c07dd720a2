// Stand-in for SwipeBack's SwipeBackActivity (com.liuguangqiang.swipeback, not on Maven Central):
// an AppCompatActivity whose content sits in a SwipeBackLayout, so dragging the content away from
// the drag edge finishes the activity.
package com.liuguangqiang.swipeback;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(getSwipeBackLayout());
        swipeBackLayout.addView(LayoutInflater.from(this).inflate(layoutResID, swipeBackLayout, false));
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        getSwipeBackLayout().setDragEdge(dragEdge);
    }

    private SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
            swipeBackLayout.setOnSwipeBackListener(this::finish);
        }
        return swipeBackLayout;
    }
}
