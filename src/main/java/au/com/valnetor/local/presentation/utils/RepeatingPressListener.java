/*
 * Turns raw touch events on a view into press and release callbacks. A touch down schedules the
 * press action to run after a 100 ms delay, and a touch down within 100 ms of the previous one
 * first removes the earlier pending press. Lifting or cancelling removes any press still pending
 * and runs the release action. The first move that leaves the view's bounds does the same. A flag
 * stops the release from firing twice when the finger leaves and then lifts, and events are never
 * consumed.
 */
package au.com.valnetor.local.presentation.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RepeatingPressListener implements View.OnTouchListener {
    private final Function0<Unit> pressAction;
    private final Function0<Unit> releaseAction;

    private final long doubleTapWindowMs;
    private long lastTouchTime;
    private Runnable pendingPress;
    private boolean movedOutside;

    public RepeatingPressListener(final Function0<Unit> onPressListener, Function0<Unit> onReleaseListener) {
        this.pressAction = onPressListener;
        this.releaseAction = onReleaseListener;
        this.doubleTapWindowMs = 100L;
        // Starting one window in the past means the first touch down never counts as a quick
        // repeat, because the current time minus -100 is always at least 100.
        this.lastTouchTime = -100L;
    }

    private final void cancelPendingPress(View view) {
        Runnable it = this.pendingPress;

        if (it != null && view != null) {
            view.removeCallbacks(it);
        }
    }

    private final static void invokePressAction(RepeatingPressListener listener) {
        listener.pressAction.invoke();
    }

    private boolean isOutsideView(View view, MotionEvent event) {
        // Adds the view's position in its parent to the touch point so it can be tested against
        // the hit rect, which is also in parent coordinates.
        float x = view.getX() + event.getX();
        float y = view.getY() + event.getY();
        Rect rect = new Rect();
        view.getHitRect(rect);
        boolean outsideView = !rect.contains((int) x, (int) y);
        return outsideView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Integer actionMasked = null;
        if (event == null) {
            actionMasked = null;
        } else {
            actionMasked = event.getActionMasked();
        }

        // Masked actions 1 and 3 are ACTION_UP and ACTION_CANCEL, 2 is ACTION_MOVE and 0 is
        // ACTION_DOWN; a null event matches none of them.
        boolean isEventEnd = (actionMasked != null && actionMasked.intValue() == 1) || (actionMasked != null && actionMasked.intValue() == 3);
        boolean isEventMove = actionMasked != null && actionMasked.intValue() == 2;
        boolean isEventStart = actionMasked != null && actionMasked.intValue() == 0;
        if (isEventStart) {
            this.movedOutside = false;
            long currentTime = System.currentTimeMillis();
            // A press that follows the previous one too quickly drops the still pending press action.
            boolean isDoubleClick = currentTime - this.lastTouchTime < this.doubleTapWindowMs;
            if (isDoubleClick) this.cancelPendingPress(view);
            this.pendingPress = () -> invokePressAction(this);
            if (view != null) view.postDelayed(this.pendingPress, this.doubleTapWindowMs);
            this.lastTouchTime = currentTime;
        } else if (isEventEnd) {
            // Skipped when a move has already left the view and fired the release, so lifting
            // afterwards does not release again.
            if (!this.movedOutside) {
                this.cancelPendingPress(view);
                this.releaseAction.invoke();
                this.movedOutside = false;
            }
        } else if (isEventMove && !this.movedOutside && view != null && isOutsideView(view, event)) {
            this.cancelPendingPress(view);
            this.releaseAction.invoke();
            this.movedOutside = true;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
