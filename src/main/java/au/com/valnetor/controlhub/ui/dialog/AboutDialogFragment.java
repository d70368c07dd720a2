/*
 * Shows the about box with app and library versions and a spinner that waits for a version read
 * from a connected device. The host supplies a StartListener, called from onStart to ask for that
 * version, and a DismissListener, called from onDismiss to cancel the request. The answer comes
 * back through setBmVersion, which swaps the spinner for the text. The views that setBmVersion
 * touches exist only after onCreateDialog has run.
 */
package au.com.valnetor.controlhub.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import au.com.valnetor.controlhub.ui.widget.TintedProgressBar;
import au.com.valnetor.controlhub.util.ColorUtils;
import au.com.valnetor.jhub.mobile.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class AboutDialogFragment extends DialogFragment {

    private TintedProgressBar progressBar;
    private TextView bmVersionText;

    /**
     * Both listeners may be null; onStart and onDismiss skip the call then.
     */
    private StartListener startListener;
    private DismissListener dismissListener;

    public interface StartListener {
        void onRequestDeviceInfo();
    }

    public interface DismissListener {
        void onCancelDeviceInfoRequest();
    }

    public AboutDialogFragment() {
    }

    public void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), "dialog_about");
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * bmVersionText and progressBar are only assigned in onCreateDialog, so calling this before the dialog is
     * built throws a NullPointerException.
     */
    public void setBmVersion(String version) {
        bmVersionText.setText(version);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The true flag on customView wraps the layout in a scroll view, so long version text can
        // still be reached.
        MaterialDialog about = new MaterialDialog.Builder(requireContext())
                .title(R.string.about)
                .customView(R.layout.dialog_about, true)
                .positiveText(R.string.ok)
                .build();

        // Make links in the name label clickable:
        TextView nameLabel = (TextView) about.getCustomView().findViewById(R.id.tv_name);
        nameLabel.setMovementMethod(LinkMovementMethod.getInstance());

        // Inject app and library version values:
        ((TextView) about.getCustomView().findViewById(R.id.tv_app_library_versions))
                .setText(String.format(getString(R.string.about_versions),
                        "1.9.0.1137",
                        "1.2.38"));

        ((TextView) about.getCustomView().findViewById(R.id.tv_setec_api_lib_version))
                .setText("Setec API Version: 1.1.26");

        bmVersionText = (TextView) about.getCustomView().findViewById(R.id.tv_bm_sw);
        progressBar = (TintedProgressBar) about.getCustomView().findViewById(R.id.progress);
        // The spinner is tinted with the theme's colorAccent, resolved from the current context.
        progressBar.setTintColor(ColorUtils.resolveColor(requireContext(), R.attr.colorAccent));

        return about;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog becomes visible again, including when the host comes
        // back to the foreground, so the device request can be sent more than once.
        if (startListener != null) {
            startListener.onRequestDeviceInfo();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Closing by OK, back or an outside tap all end here, so a pending device request is
        // cancelled however the box went away.
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onCancelDeviceInfoRequest();
        }
    }
}
