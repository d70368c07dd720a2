/*
 * Full-screen screensaver that keeps the display on and ignores the back key. It is dismissed with
 * the swipe-back gesture from the bottom edge. Any touch raises the window brightness to full
 * before the touch is handled, and finishing reports RESULT_OK to the caller.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import au.com.valnetor.jhub.mobile.R;

import com.liuguangqiang.swipeback.SwipeBackActivity;
import com.liuguangqiang.swipeback.SwipeBackLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ScreensaverActivity extends SwipeBackActivity {

    private static final Logger logger = LoggerFactory.getLogger(ScreensaverActivity.class);

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ScreensaverActivity.class);
        // No transition animation when the screensaver appears.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // 1F is full brightness for this window only, overriding any dimmed value. It is applied
        // on every touch event, each move event included.
        layout.screenBrightness = 1F;
        getWindow().setAttributes(layout);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screensaver);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Dragging up from the bottom edge closes the screen through the swipe-back base class.
        setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
    }

    @Override
    public void finish() {
        // The caller gets RESULT_OK whether the screen closed by swipe or any other finish.
        setResult(Activity.RESULT_OK);
        super.finish();
    }


}
