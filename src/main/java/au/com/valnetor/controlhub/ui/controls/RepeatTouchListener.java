package au.com.valnetor.controlhub.ui.controls;

import android.view.MotionEvent;
import android.view.View;

import au.com.valnetor.controlhub.message.EventType;
import au.com.valnetor.controlhub.ui.widget.ActivableImageButton;
import au.com.valnetor.jhub.mobile.R;

/**
 * Hold-to-move for the slide-out buttons. While the button is held, its command (retract or
 * extend, by button id) is sent after the start delay and then every interval, and the other
 * controls ignore touches. Release, a cancelled touch or cancel() stops it and frees them.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    private final EventType command;
    private final int startDelayMs;
    private final int intervalMs;
    private final RepeatController controller;
    private final ActivableImageButton[] othersToLock;
    private View heldView;

    public RepeatTouchListener(int buttonId, int startDelayMs, int intervalMs,
                               RepeatController controller, ActivableImageButton[] othersToLock) {
        this.command = buttonId == R.id.btn_slider_retract
                ? EventType.SLIDER_RETRACT_ON
                : EventType.SLIDER_EXTEND_ON;
        this.startDelayMs = startDelayMs;
        this.intervalMs = intervalMs;
        this.controller = controller;
        this.othersToLock = othersToLock;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                heldView = view;
                view.setPressed(true);
                setOthersTouchable(false);
                controller.start(command, startDelayMs, intervalMs);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                return true;
            default:
                return true;
        }
    }

    public void cancel() {
        controller.stop();
        setOthersTouchable(true);
        if (heldView != null) {
            heldView.setPressed(false);
            heldView = null;
        }
    }

    private void setOthersTouchable(boolean touchable) {
        for (ActivableImageButton button : othersToLock) {
            if (button != null) {
                button.setTouchable(touchable);
            }
        }
    }
}
