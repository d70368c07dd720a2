/*
 * Shows a prompt that cannot be cancelled and asks whether to scan for devices. The host activity
 * must implement StartScanListener, which is cast when the fragment attaches. The Scan button
 * calls onStartScanRequested on it, and the cancel button just closes the dialog with no callback.
 */
package au.com.valnetor.controlhub.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import au.com.valnetor.jhub.mobile.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class StartScanDialogFragment extends DialogFragment {

    // The listener for when the user requests to start a scan.
    public interface StartScanListener {
        void onStartScanRequested();
    }

    private StartScanListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here, with a message naming the interface.
            this.listener = (StartScanListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + StartScanListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two buttons can close it; back presses and outside taps do nothing.
        setCancelable(false);
    }

    public void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), "start_scan_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(requireContext())
                .title(R.string.title_dlg_connection)
                .content(R.string.message_dlg_connection)
                .positiveText(R.string.title_btn_scan)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // After this the dialog closes through MaterialDialog's default
                        // auto-dismiss, so the host does not have to hide it.
                        listener.onStartScanRequested();
                    }
                })
                .negativeText(R.string.title_btn_cancel)
                .build();
    }
}
