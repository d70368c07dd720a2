/*
 * Splash screen that shows an image decoded at the screen width, then waits three seconds on a
 * background thread. After the wait it opens the welcome screen if warranty details are not yet
 * recorded, or the home screen otherwise. Each onStart makes a new timer thread, and onStop clears
 * and interrupts it. The thread checks that it is still the current one before navigating, so a
 * screen stopped or restarted in between never navigates from a stale thread.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.widget.ImageView;

import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.util.BitmapDecoder;
import au.com.valnetor.jhub.mobile.R;

public class SplashScreenActivity extends Activity {

    Handler handler;
    SettingsStore preferences;
    /**
     * volatile so the timer thread sees onStop clearing the field or a later onStart replacing it.
     */
    volatile Thread splashThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The screen width in pixels is passed as both the requested width and the requested
        // height.
        int landingImgDimen = point.x;
        ((ImageView) findViewById(R.id.splash_img)).setImageBitmap(BitmapDecoder.decodeSampledBitmap(this.getResources(), R.drawable.img_splash_screen, landingImgDimen, landingImgDimen));

        handler = new Handler(Looper.getMainLooper());
        preferences = new SettingsStore(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Show the splash screen for three seconds, then open the next screen
        splashThread = new Thread() {
            public void run() {

                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // After onStop the field is null, and after a restart it holds a newer thread,
                    // so in either case this thread exits without navigating. The check sits in
                    // finally because that block runs on both the normal and the interrupted path.
                    if (splashThread != this) {
                        return;
                    }
                    Intent intentObj = null;
                    // With no settings store the home screen is chosen.
                    if (preferences != null && !preferences.isWarrantyDetails()) {
                        intentObj = new Intent(SplashScreenActivity.this, WelcomeActivity.class);
                    } else {
                        intentObj = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    }

                    startActivity(intentObj);
                    // Finishing removes the splash from the back stack, so back from the next
                    // screen does not return here.
                    finish();
                }
            }
        };
        splashThread.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read into a local and cleared before interrupting, so the woken thread already sees null
        // in its finally check.
        Thread thread = splashThread;
        splashThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
