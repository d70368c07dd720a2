/*
 * Shows a device picker that cannot be cancelled and reports the user's choice, or a cancel, to
 * the host activity. The host must implement DeviceSelectionListener, which is checked when the
 * fragment attaches. Device lists come in through setDevices to the adapter that onCreateDialog
 * creates. A tap passes that row's device to the host and closes the dialog.
 */
package au.com.valnetor.controlhub.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.controlhub.ui.adapter.DeviceListAdapter;
import au.com.valnetor.jhub.mobile.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class ScanDevicesFragment extends DialogFragment {

    private DeviceListAdapter adapter;

    // The listener for when the user selects a device from the list of devices.
    public interface DeviceSelectionListener {
        void onDeviceSelected(DeviceIdentity device);
        void onScanDismissed();
    }

    private DeviceSelectionListener listener;

    public ScanDevicesFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a message naming it,
            // not later on the first callback.
            this.listener = (DeviceSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + DeviceSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps are ignored, so the list closes only through a selection
        // or Cancel.
        setCancelable(false);
    }

    public void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), "found_devices");
    }

    /**
     * adapter is only created in onCreateDialog, so this must not be called before the dialog is built.
     */
    public void setDevices(List<DeviceIdentity> devices) {
        adapter.setDevices(devices);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fresh adapter is made each time the dialog is built, so a list set on an earlier
        // dialog is not carried into a rebuilt one.
        adapter = new DeviceListAdapter(requireContext(), null);

        return new MaterialDialog.Builder(requireContext())
                .title(R.string.scanning)
                .adapter(adapter, this::onItemSelected)
                .negativeText(R.string.title_btn_cancel)
                .onNegative((dialog, which) -> onCancelClicked(dialog, which))
                .build();
    }

    private void onItemSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is the tapped row's position in the adapter and is used to look up the device.
        listener.onDeviceSelected(adapter.getDevice(which));
        dismiss();
    }

    private void onCancelClicked(MaterialDialog dialog, DialogAction which) {
        // The dialog closes by itself after this, because MaterialDialog dismisses on button
        // presses by default.
        listener.onScanDismissed();
    }
}
