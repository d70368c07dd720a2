/*
 * Dims the window after one minute without a qualifying touch and brings it back on the next such
 * touch. Every touch goes from dispatchTouchEvent into onUserTouch, which restores brightness and
 * re-posts the single dimTask on the handler made in onCreate. Nothing is posted until the first
 * qualifying touch, and onDestroy removes any pending post.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class InactivityDimActivity extends AppCompatActivity {
    private Handler handler;
    // Dims the screen once the user has not touched it for a while.
    private Runnable dimTask = new Runnable() {
        @Override
        public void run() {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Window brightness is a fraction from 0 to 1, so this sets this window to 5 percent
            // of full.
            layoutParams.screenBrightness = 0.05F;
            getWindow().setAttributes(layoutParams);
        }
    };

    private void restoreBrightness() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting instead of fixing a
        // level.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(layoutParams);
    }

    private void restartDimCountdown() {
        // Removing first keeps only one dim pending, so a touch at 0:40 moves the dim from 1:00 to
        // 1:40.
        handler.removeCallbacks(dimTask);
        // 1 * 60 * 1000 is 60000 ms, one minute.
        handler.postDelayed(dimTask, 1 * 60 * 1000);
    }

    protected void onUserTouch(MotionEvent event) {
        // MOVE and UP are skipped, so a drag or a tap resets the timer once, on its starting
        // event, not on every move.
        if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_UP) {
            restoreBrightness();
            restartDimCountdown();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before super, so the timer resets even when a child view consumes the event.
        onUserTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(dimTask);
        super.onDestroy();
    }
}
