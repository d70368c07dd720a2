/*
 * Sets one activity window's screen brightness by copying out its layout attributes, changing the
 * brightness and writing them back.
 */
package au.com.valnetor.local.presentation.utils;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public final class WindowBrightness {

    public static final void setWindowBrightness(final AppCompatActivity activity, float brightnessVal) {
        WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
        layout.screenBrightness = brightnessVal;
        activity.getWindow().setAttributes(layout);
    }
}
