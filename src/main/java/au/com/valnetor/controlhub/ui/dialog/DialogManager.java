/*
 * Keeps one instance of each app dialog and shows or hides it on request. MaterialDialog instances
 * come from DialogFactory and are stored so a repeat request can see whether one is still showing.
 * DialogFragment instances are created once and reused while the field holds them. The location
 * dialogs send the user to the system location settings, and each hide method dismisses its dialog
 * and clears the field so the next show builds a fresh one.
 */
package au.com.valnetor.controlhub.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import au.com.valnetor.controlhub.ui.controls.DialogFactory;
import au.com.valnetor.jhub.mobile.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogManager {
    private final Logger log = LoggerFactory.getLogger(DialogManager.class);

    // The dialog for the user to enable location services.
    private MaterialDialog locationEnableDialog;
    // The dialog telling the user that location services are needed.
    private MaterialDialog locationNeededDialog;
    // The dialog is displayed when the application is inactive for a time.
    private MaterialDialog inactivityDialog;
    // Request the user to select a device from a list of discovered devices.
    private ScanDevicesFragment scanDevicesFragment;
    // Asks the user whether to start a scan.
    private StartScanDialogFragment startScanDialogFragment;

    private MaterialDialog pairingInfoDialog;
    private MaterialDialog locationPermissionDialog;

    /**
     * Created on the first showAboutDialog and kept after that; no method here clears it.
     */
    private AboutDialogFragment aboutDialogFragment;

    public void showInactivityDialog(Context context, String reason) {
        log.debug("Show inactivity reason dialog: " + reason);
        // An older reason still on screen is closed first, so a new reason replaces it instead of
        // stacking a second dialog.
        if (inactivityDialog != null && inactivityDialog.isShowing()) {
            inactivityDialog.dismiss();
        }
        // The button callback only closes the dialog; the returned instance is kept so the next
        // call can find and close it.
        inactivityDialog = DialogFactory.showTextDialog(context, reason, true,
                (dialog, which) -> dismissDialog(dialog, which) );
    }

    public void showScanDevicesDialog(AppCompatActivity activity) {
        log.debug("Show scan device dialog");
        // One fragment is kept and reused: it is created on first use and shown again only when
        // getDialog() is null or not showing.
        if(null == scanDevicesFragment) {
            scanDevicesFragment = new ScanDevicesFragment();
        }else if((null == scanDevicesFragment.getDialog() || !scanDevicesFragment.getDialog().isShowing())){
            //show the dialog because it isn't showing
        }else{
            //dialog is already showing...do not instantiate a second.
            return;
        }

        // show goes through the fragment manager, which throws if the activity has already saved
        // its state.
        scanDevicesFragment.show(activity);
    }

    public void showAboutDialog(AppCompatActivity activity, AboutDialogFragment.StartListener startListener,
                                AboutDialogFragment.DismissListener dismissListener)
    {
        log.debug("Show about dialog");
        // The same reuse rule as the scan fragment applies, and while the dialog is showing the
        // call returns early, so the listeners passed then are dropped.
        if(null == aboutDialogFragment) {
            aboutDialogFragment = new AboutDialogFragment();
        }else if((null == aboutDialogFragment.getDialog() || !aboutDialogFragment.getDialog().isShowing())) {
            //show the dialog because it isn't showing
        }else{
            //dialog is already showing...do not instantiate a second.
            return;
        }

        aboutDialogFragment.show(activity);
        // show only schedules the fragment transaction, so onStart, which calls the start
        // listener, runs after both listeners are set. A reused fragment takes the newest pair.
        aboutDialogFragment.setStartListener(startListener);
        aboutDialogFragment.setDismissListener(dismissListener);
    }

    public void showLocationEnableDialog(final AppCompatActivity activity, MaterialDialog.SingleButtonCallback callback)
    {
        log.debug("Show Location Services Enable Dialog");
        // A dialog that is already showing is left alone and the new callback is dropped, unlike
        // the inactivity dialog, which is replaced.
        if (locationEnableDialog != null && locationEnableDialog.isShowing()) {
            return;
        }
        // A dialog that is no longer showing is replaced by a new instance here.
        locationEnableDialog = DialogFactory.createDialog(activity,
                R.string.enable_location_services_request_message,
                R.string.go_to_settings_button_label,
                R.string.title_btn_cancel,
                false,
                //submit listener
                (dialog, which) -> DialogManager.onEnableSettingsClicked(activity, dialog, which),
                //dismiss/cancel listener
                callback);
    }

    /**
     * False before the first showAboutDialog and whenever getDialog() is null.
     */
    public boolean isAboutDialogShowing() {
        return (aboutDialogFragment != null &&
                aboutDialogFragment.getDialog() != null && aboutDialogFragment.getDialog().isShowing());
    }

    public AboutDialogFragment getAboutDialog() {
        // Null before the first showAboutDialog. Calling setBmVersion on it also needs the dialog
        // to be built already.
        return aboutDialogFragment;
    }

    public void showStartScanDialog(AppCompatActivity activity) {
        log.debug("Show scan device dialog");
        if(null == startScanDialogFragment) {
            startScanDialogFragment = new StartScanDialogFragment();
        }else if((null == startScanDialogFragment.getDialog() || !startScanDialogFragment.getDialog().isShowing())){
            //show the dialog because it isn't showing
        }else{
            //dialog is already showing...do not instantiate a second.
            return;
        }
        startScanDialogFragment.show(activity);
    }

    public void showLocationNeededDialog(final AppCompatActivity activity, MaterialDialog.SingleButtonCallback callback)
    {
        log.debug("Show Location Services Needed Dialog");

        // Same guard as the enable dialog: a showing instance wins and this request does nothing.
        if (locationNeededDialog != null && locationNeededDialog.isShowing()) {
            return;
        }
        locationNeededDialog = DialogFactory.createDialog(activity,
                R.string.location_service_required_message,
                R.string.go_to_settings_button_label,
                R.string.title_btn_cancel,
                false,
                //submit listener
                (dialog, which) -> DialogManager.onNeededSettingsClicked(activity, dialog, which),
                //dismiss/cancel listener
                callback);
    }

    public boolean isScanDevicesDialogShowing() {
        // False until the fragment exists and its dialog is built and showing.
        return (scanDevicesFragment != null &&
                scanDevicesFragment.getDialog() != null && scanDevicesFragment.getDialog().isShowing());
    }

    public ScanDevicesFragment getScanDevicesFragment() {
        // Null before the first showScanDevicesDialog.
        return scanDevicesFragment;
    }

    public void hideStartScanDialog() {
        log.debug("Hide Start Scan dialog");

        if (startScanDialogFragment != null) {
            startScanDialogFragment.dismiss();
            // Clearing the field makes the next showStartScanDialog build a new fragment instead
            // of reusing this one.
            startScanDialogFragment = null;
        }
    }

    public void showPairingInfoDialog() {
        log.debug("Show pairing info dialog");
    }

    public void hidePairingInfoDialog() {
        log.debug("Hide pairing info dialog");
        if (pairingInfoDialog != null) {
            pairingInfoDialog.dismiss();
            pairingInfoDialog = null;
        }
    }

    public void hideLocationEnableDialog() {
        log.debug("Hide Location Services Enable Dialog");
        // The null check makes hiding an absent dialog do nothing, and clearing the field lets the
        // next show build a new one.
        if (locationEnableDialog != null) {
            locationEnableDialog.dismiss();
            locationEnableDialog = null;
        }
    }

    public void hideLocationNeededDialog() {
        log.debug("Hide Location Services Needed Dialog");
        if (locationNeededDialog != null) {
            locationNeededDialog.dismiss();
            locationNeededDialog = null;
        }
    }

    public void hideLocationPermissionDialog() {
        log.debug("Hide Location permission needed Dialog");
        if (locationPermissionDialog != null) {
            locationPermissionDialog.dismiss();
            locationPermissionDialog = null;
        }
    }

    /***********************************************************************************************
     * Static callback methods:
     **********************************************************************************************/


    private static void onEnableSettingsClicked(AppCompatActivity activity, MaterialDialog dialog, DialogAction which) {
        // Both settings handlers open the system location source settings with request code 2, so
        // the result reaches the activity's onActivityResult under that code whichever dialog
        // launched it.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 2);
    }

    private static void onNeededSettingsClicked(AppCompatActivity activity, MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 2);
    }

    private static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        // Used as the inactivity dialog's button callback.
        dialog.dismiss();
    }
}
