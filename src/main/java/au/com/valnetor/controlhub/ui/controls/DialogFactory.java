package au.com.valnetor.controlhub.ui.controls;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import au.com.valnetor.jhub.mobile.R;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Builds and shows the app's message dialogs; each method returns the dialog it has shown.
 */
public class DialogFactory {

    /**
     * A text with an OK button that runs the callback.
     */
    public static MaterialDialog showTextDialog(Context context, String text, boolean cancelable,
                                                MaterialDialog.SingleButtonCallback onOk) {
        return new MaterialDialog.Builder(context)
                .content(text)
                .positiveText(R.string.ok)
                .onPositive(onOk)
                .cancelable(cancelable)
                .show();
    }

    /**
     * A text resource with an OK button that runs the callback.
     */
    public static MaterialDialog showResourceDialog(Activity activity, int contentRes,
                                                    boolean cancelable,
                                                    MaterialDialog.SingleButtonCallback onOk) {
        return showTextDialog(activity, activity.getString(contentRes), cancelable, onOk);
    }

    /**
     * A text resource with a positive and a negative button, each with its callback.
     */
    public static MaterialDialog createDialog(AppCompatActivity activity, int contentRes,
                                              int positiveRes, int negativeRes, boolean cancelable,
                                              MaterialDialog.SingleButtonCallback onPositive,
                                              MaterialDialog.SingleButtonCallback onNegative) {
        return new MaterialDialog.Builder(activity)
                .content(contentRes)
                .positiveText(positiveRes)
                .negativeText(negativeRes)
                .onPositive(onPositive)
                .onNegative(onNegative)
                .cancelable(cancelable)
                .show();
    }
}
