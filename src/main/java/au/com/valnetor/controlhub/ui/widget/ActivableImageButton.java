/*
 * Image button that adds a custom active or waiting drawable state so a state-list background can
 * style it. It also remembers an optional reason for being inactive and can refuse touches without
 * being disabled. When the drawable state is built, waiting takes priority over active.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import au.com.valnetor.jhub.mobile.R;

public class ActivableImageButton extends ImageButton
{
    private static final int[] ACTIVE_STATE = {R.attr.state_active};
    private static final int[] WAITING_STATE = {R.attr.state_waiting};

    private boolean active = true;
    private String inactivityReason;
    private boolean touchable = true;
    private boolean waiting = false;

    public ActivableImageButton(Context context)
    {
        super(context);
    }

    public ActivableImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // When touchable is false, the event is reported as unhandled and never reaches the
        // button's own handling. Clicks are ignored while the enabled state and appearance stay as
        // they are.
        if (touchable)
        {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    public String getInactivityReason()
    {
        return inactivityReason;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        if (waiting)
        {
            // One extra slot is reserved so mergeDrawableStates has room for the single added
            // state.
            int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, WAITING_STATE);
            return drawableState;
        }
        else if (this.active)
        {
            int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, ACTIVE_STATE);
            return drawableState;
        }
        else
        {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    public void setActive(boolean active)
    {
        this.active = active;
        // Any change made through here drops a previously stored reason.
        this.inactivityReason = null;
        refreshDrawableState();
    }

    public void setInactiveWithReason(String reason)
    {
        setActive(false);
        // Set after setActive, which would otherwise clear it.
        this.inactivityReason = reason;
    }

    public void setTouchable(boolean touchable)
    {
        this.touchable = touchable;
    }

    public void setWaitingState(boolean buttonsWaiting)
    {
        waiting = buttonsWaiting;
        if (waiting)
        {
            // Entering waiting disables the button; leaving it only refreshes the drawable state
            // and does not re-enable the button.
            setEnabled(!buttonsWaiting);
        }
        else
        {
            refreshDrawableState();
        }
    }
}
