/*
 * Settings screen for a connected control hub: it shows the pairing status, lets the user rename,
 * retype and hide four tanks, edit the battery capacity and profile, and open the help, warranty,
 * about and other settings screens. onStart binds to ControlHubService and onStop unbinds;
 * commands go to the service as Message objects through serviceMessenger. Replies arrive through
 * the ControlCallbacksAdapter registered with EventDispatcher (onCreate to onDestroy) and through
 * ConnectionManager listener calls (onStart to onStop). Tank edits are written to the settings
 * store at once, while capacity and profile are sent on each onPause. The lockRequired and
 * screensaverShown flags decide when the screensaver is launched after the screen turns off or the
 * app returns from the background.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import au.com.valnetor.Device;
import au.com.valnetor.controlhub.ControlHubApplication;
import au.com.valnetor.controlhub.EventDispatcher;
import au.com.valnetor.controlhub.ble.ControlCallbacksAdapter;
import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.controlhub.device.DeviceStatus;
import au.com.valnetor.controlhub.message.BatteryProfileAvailabilityEvent;
import au.com.valnetor.controlhub.message.ErrorMessage;
import au.com.valnetor.controlhub.message.EventType;
import au.com.valnetor.controlhub.connection.ConnectionManager;
import au.com.valnetor.controlhub.connection.ControlHubService;
import au.com.valnetor.controlhub.model.BatteryType;
import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.storage.TankSettings;
import au.com.valnetor.controlhub.storage.tank.Tank;
import au.com.valnetor.controlhub.storage.tank.WaterType;
import au.com.valnetor.controlhub.ui.controls.BooleanLogic;
import au.com.valnetor.controlhub.ui.dialog.AboutDialogFragment;
import au.com.valnetor.controlhub.ui.dialog.DialogManager;
import au.com.valnetor.controlhub.ui.widget.TankSettingsView;
import au.com.valnetor.controlhub.ui.widget.TanksFullView;
import au.com.valnetor.controlhub.util.ScreenOffReceiver;
import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.presentation.batterylevels.BatteryLevelsActivity;
import au.com.valnetor.local.presentation.settings.preferences.UserPreferencesActivity;
import au.com.valnetor.local.presentation.settings.sensorsettings.SensorSettingsActivity;
import au.com.valnetor.local.protocol.service.ServiceClient;
import au.com.valnetor.local.protocol.service.ServiceType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Max;
import com.mobsandgeeks.saripaar.annotation.Min;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays and allows the user to edit application settings.
 */
public class SettingsActivity extends InactivityDimActivity implements
        ConnectionManager.ConnectionListener,
        AboutDialogFragment.StartListener,
        AboutDialogFragment.DismissListener,
        Validator.ValidationListener {

    /**
     * Used by the event callbacks and disconnectDevice; the private log below serves the other
     * methods.
     */
    public static final Logger logger = LoggerFactory.getLogger(SettingsActivity.class);

    private static final Logger log = LoggerFactory.getLogger(SettingsActivity.class);

    /**
     * Shows the four tank titles; applyTankConfig updates it whenever a tank editor reports a
     * change.
     */
    private TanksFullView tanksView;
    /**
     * The SettingsStore every tank, hide-switch, capacity and developer-mode read or write goes
     * through.
     */
    private TankSettings tankPreferences;

    /**
     * The four tank editors; getTankCode tells them apart by reference and maps them to the codes
     * 101 to 104 used by every tank switch statement.
     */
    private TankSettingsView tankSettings1;
    private TankSettingsView tankSettings2;
    private TankSettingsView tankSettings3;
    private TankSettingsView tankSettings4;

    /**
     * Profile last reported by the device through onBatteryProfile; it stays null until then, and
     * while it is null applySelectedBatteryProfile sends nothing.
     */
    private BatteryType selectedBatteryProfile;

    private ImageView shuntAttentionIcon;
    private TextView connectionStatusText;
    private View scanDevicesWrapper;
    private View removeConnectionWrapper;
    private Switch permissionSwitch;
    private ScreenOffReceiver lockScreenManager;
    /**
     * Set when the screen turns off or the activity stops while the app is in the background;
     * onResume consumes it, and it survives recreation under the "lock" key.
     */
    private boolean lockRequired = false;
    /**
     * True from the moment the screensaver or registration screen is launched until
     * onActivityResult clears it, so a second screensaver is not stacked on top.
     */
    private boolean screensaverShown = false;
    private DialogManager remoteConnectionHelper = new DialogManager();
    private Handler mainHandler;
    /**
     * Counts taps on the tanks view while tank 1 carries the unlock title; reset once developer
     * mode is turned on.
     */
    private int devModeTapCount;

    @BindView(R.id.hide_tank_one_text_view)
    TextView hideTankOneTitle;

    @BindView(R.id.hide_tank_two_text_view)
    TextView hideTankTwoTitle;

    @BindView(R.id.hide_tank_three_text_view)
    TextView hideTankThreeTitle;

    @BindView(R.id.hide_tank_four_text_view)
    TextView hideTankFourTitle;

    /**
     * Saripaar checks the text of this field against 50 to 600 when validator.validate() runs,
     * then calls onValidationFailed or onValidationSucceeded with the messages named here.
     */
    @Min(value = 50, messageResId = R.string.battery_capacity_too_small)
    @Max(value = 600, messageResId = R.string.battery_capacity_too_big)
    private EditText batteryCapacityInput;
    private Spinner batteryParameterSpinner;
    private TextInputLayout batteryCapacityLayout;
    private View batteryProfileDivider;
    private ViewGroup batteryProfileGroup;
    /**
     * Capacity in amp-hours, written only by onValidationSucceeded and multiplied by 1000 when
     * saved.
     */
    private int batteryCapacity;
    /**
     * Set by the text watcher on any change; the initial setText runs before the watcher is added,
     * so an untouched field is never saved.
     */
    private boolean capacityEdited;
    /**
     * Result of the most recent validation; saveCapacityIfValid needs both this and
     * capacityEdited.
     */
    private boolean capacityValid;
    private Validator validator;
    @BindView(R.id.btn_sensor_settings)
    Button sensorSettingsButton;
    @BindView(R.id.btn_battery_levels)
    Button batteryLevelsButton;
    @BindView(R.id.btn_open_preferences)
    Button openPreferencesButton;
    @BindView(R.id.sensor_settings_tile)
    View sensorSettingsSection;
    @BindView(R.id.battery_levels_tile)
    View batteryLevelsSection;

    /**
     * Recreated on every bindConnectionService call and unbound in onStop; disconnectDevice uses
     * it to turn features off.
     */
    private ServiceClient localSettings;
    /**
     * Null until onServiceConnected; sendMessage quietly skips sending while it is null.
     */
    private Messenger serviceMessenger;


    /**
     * Compares by identity against the four fields, so only those exact views map to a code; any
     * other view throws.
     */
    private int getTankCode(TankSettingsView instance) {

        if (instance == tankSettings1) {
            return 101;
        } else if (instance == tankSettings2) {
            return 102;
        } else if (instance == tankSettings3) {
            return 103;
        } else if (instance == tankSettings4) {
            return 104;
        } else {
            throw new RuntimeException("Unknown " + TankSettingsView.class.getSimpleName() + "!");
        }
    }

    private void resetExternalShunt() {
        log.debug("Resetting external shunt");
        // Both arguments are zero; the message reaches the service only if it is bound.
        Message resetExtShunt = Message.obtain(null, EventType.RESET_EXTERNAL_SHUNT.getCode(), 0, 0);
        sendMessage(resetExtShunt);
    }

    /**
     * Fills one editor from the store (falling back to the resource default title and water type)
     * and limits titles to 5 characters. Edits then flow through applyTankConfigForView into
     * applyTankConfig.
     */
    private void setupTankView(int tankCode) {
        TankSettingsView tv = getTankView(tankCode);

        tv.setNumber(getTankDefaultNumber(tankCode));
        tv.setTitle(getTankDefaultTitle(tankCode));
        tv.setPurpose(getTankWaterType(tankCode));
        tv.setMaxTitleLength(5);
        tv.setOnSettingsChangeListener(this::applyTankConfigForView);
    }

    /**
     * Saves the tank configuration and updates the title shown on the tanks view
     *
     * @param tankCode The tank code of the config that is being saved
     * @param tank     Details of the tank that is being saved
     */
    private void applyTankConfig(int tankCode, Tank tank) {
        // Each case writes the title and the water-type code to the store and copies the title to
        // the tanks view, e.g. an edit on tankSettings3 maps to 103 and updates the third title in
        // both places.
        switch (tankCode) {
            case 101:
                tankPreferences.setTankOneTitle(tank.getName());
                tankPreferences.setTankOnePurpose(tank.getType().getCode());
                tanksView.setTank1Title(tank.getName());
                break;
            case 102:
                tankPreferences.setTankTwoTitle(tank.getName());
                tankPreferences.setTankTwoPurpose(tank.getType().getCode());
                tanksView.setTank2Title(tank.getName());
                break;
            case 103:
                tankPreferences.setTankThreeTitle(tank.getName());
                tankPreferences.setTankThreePurpose(tank.getType().getCode());
                tanksView.setTank3Title(tank.getName());
                break;
            case 104:
                tankPreferences.setTankFourTitle(tank.getName());
                tankPreferences.setTankFourPurpose(tank.getType().getCode());
                tanksView.setTank4Title(tank.getName());
                break;
            default:
                throw new RuntimeException("Unknown tank!");
        }
    }

    private void onRemoveConnectionConfirmed(DialogInterface dialog, int which) {
        disconnectDevice();
    }

    /**
     * Sends a {@link Message} to the bound service. If not bound nothing is sent.
     *
     * @param message The {@link Message} to send
     */
    private void sendMessage(Message message) {
        // A RemoteException is printed and swallowed, so callers cannot tell whether the service
        // got the message.
        if (serviceMessenger != null) {
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void openUserPreferences(View view) {
        startActivity(new Intent(this, UserPreferencesActivity.class));
    }

    private void onHideTankFourChanged(CompoundButton compoundButton, boolean checked) {
        // Written to the store immediately; the hide switches have no separate save step.
        tankPreferences.setHideTankFour(checked);

    }

    /**
     * Replaces the plain title with the custom action-bar layout and hides its two logos. Nothing
     * is set up when there is no action bar.
     */
    private void setupActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            View customNav = LayoutInflater.from(this).inflate(R.layout.action_bar_main, null);

            actionBar.setCustomView(customNav);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            TextView title = customNav.findViewById(R.id.tv_title);
            title.setText(getString(R.string.settings));

            ImageView logo = customNav.findViewById(R.id.iv_settings_bmpro_logo);

            logo.setVisibility(View.GONE);

            // Hide BT logo
            customNav.findViewById(R.id.iv_bluetooth_logo).setVisibility(View.GONE);

            // Looked up in the activity layout, not in customNav, and assigned only on this
            // branch.
            shuntAttentionIcon = findViewById(R.id.iv_attention_shunt);
        }
    }

    private void selectBatteryProfile(BatteryType battery) {
        // A null profile or one without a label leaves the spinner untouched.
        if (battery == null || battery.getLabel() == null) {
            return;
        }

        // Matches the profile label against the spinner items' text; if no item matches, the
        // current selection stays.
        for (int i = 0; i < batteryParameterSpinner.getCount(); i++) {
            if (batteryParameterSpinner.getItemAtPosition(i).toString().equals(battery.getLabel())) {
                batteryParameterSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Bridge from the editor's listener to the code-based save in applyTankConfig.
     */
    private void applyTankConfigForView(TankSettingsView instance, Tank tank) {
        applyTankConfig(getTankCode(instance), tank);
    }

    private void setBatteryLevelsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the tile takes no layout space when hidden.
        batteryLevelsSection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Inverse of getTankCode: maps 101 to 104 back to the editor fields; any other code throws.
     */
    private TankSettingsView getTankView(int tankCode) {
        switch (tankCode) {
            case 101:
                return tankSettings1;
            case 102:
                return tankSettings2;
            case 103:
                return tankSettings3;
            case 104:
                return tankSettings4;
            default:
                throw new RuntimeException("Unknown tank!");
        }
    }

    private void openSensorSettings(View view) {
        startActivity(new Intent(this, SensorSettingsActivity.class));
    }

    private void onHideTankOneChanged(CompoundButton compoundButton, boolean checked) {
        tankPreferences.setHideTankOne(checked);
    }

    private void onHideTankThreeChanged(CompoundButton compoundButton, boolean checked) {
        tankPreferences.setHideTankThree(checked);
    }

    private void sendBatteryProfile(BatteryType profile) {
        // The profile code rides in arg1; the service picks it up by the SET_BATTERY_PROFILE code.
        Message batteryMessage = Message.obtain(null, EventType.SET_BATTERY_PROFILE.getCode(), profile.getCode(), 0);
        sendMessage(batteryMessage);
    }

    private void setSensorSettingsVisible(boolean visible) {
        sensorSettingsSection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void openBatteryLevels(View view) {
        startActivity(new Intent(this, BatteryLevelsActivity.class));
    }

    private void onHideTankTwoChanged(CompoundButton compoundButton, boolean checked) {
        tankPreferences.setHideTankTwo(checked);
    }

    /**
     * Display number shown on each editor: code 101 gives 1, up to 104 giving 4.
     */
    private int getTankDefaultNumber(int tankCode) {
        switch (tankCode) {
            case 101:
                return 1;
            case 102:
                return 2;
            case 103:
                return 3;
            case 104:
                return 4;
            default:
                throw new RuntimeException("Unknown tank!");
        }
    }

    /**
     * Each switch is set from the stored value before its listener is attached, so the initial
     * setChecked does not write back to the store.
     */
    private void setupHideTankSwitches() {
        SwitchCompat sw = (SwitchCompat) findViewById(R.id.switch_hide_slide_out);
        sw.setChecked(tankPreferences.isHideSlideOuts());
        sw.setOnCheckedChangeListener(this::onHideSlideOutChanged);

        sw = (SwitchCompat) findViewById(R.id.hide_tank_one);
        sw.setChecked(tankPreferences.isHideTankOne());
        sw.setOnCheckedChangeListener(this::onHideTankOneChanged);

        sw = (SwitchCompat) findViewById(R.id.hide_tank_two);
        sw.setChecked(tankPreferences.isHideTankTwo());
        sw.setOnCheckedChangeListener(this::onHideTankTwoChanged);

        sw = (SwitchCompat) findViewById(R.id.hide_tank_three);
        sw.setChecked(tankPreferences.isHideTankThree());
        sw.setOnCheckedChangeListener(this::onHideTankThreeChanged);

        sw = (SwitchCompat) findViewById(R.id.hide_tank_four);
        sw.setChecked(tankPreferences.isHideTankFour());
        sw.setOnCheckedChangeListener(this::onHideTankFourChanged);
    }

    /**
     * Returns the stored title for the tank, or the matching tank_N_default_title string when none
     * is stored.
     */
    private String getTankDefaultTitle(int tankCode) {
        switch (tankCode) {
            case 101:
                return tankPreferences.getTankOneTitle(getString(R.string.tank_1_default_title));
            case 102:
                return tankPreferences.getTankTwoTitle(getString(R.string.tank_2_default_title));
            case 103:
                return tankPreferences.getTankThreeTitle(getString(R.string.tank_3_default_title));
            case 104:
                return tankPreferences.getTankFourTitle(getString(R.string.tank_4_default_title));
            default:
                throw new RuntimeException("Unknown tank!");
        }
    }

    /**
     * Launches the screensaver with request code 456 only when none is showing; the flag is set
     * either way and is cleared only by onActivityResult.
     */
    private void showScreensaver() {
        if (!screensaverShown) {
            Intent intent = ScreensaverActivity.createIntent(this);
            startActivityForResult(intent, 456);
        }

        screensaverShown = true;
    }

    private void onResetConnectionClick(View v) {
        showRemoveConnectionDialog();
    }

    /**
     * When nothing is stored, tanks 1 to 3 default to CLEAN_WATER and tank 4 to DIRTY_WATER; the
     * stored integer is turned back into a WaterType by fromCode.
     */
    private WaterType getTankWaterType(int tankCode) {
        int purpose;
        switch (tankCode) {
            case 101:
                purpose = tankPreferences.getTankOnePurpose(WaterType.CLEAN_WATER.getCode());
                break;

            case 102:
                purpose = tankPreferences.getTankTwoPurpose(WaterType.CLEAN_WATER.getCode());
                break;

            case 103:
                purpose = tankPreferences.getTankThreePurpose(WaterType.CLEAN_WATER.getCode());
                break;

            case 104:
                purpose = tankPreferences.getTankFourPurpose(WaterType.DIRTY_WATER.getCode());
                break;
            default:
                throw new RuntimeException("Unknown tank!");
        }
        return WaterType.fromCode(purpose);
    }

    private void onAboutClick(View v) {
        // This activity is passed as both the start and the dismiss listener of the about dialog.
        remoteConnectionHelper.showAboutDialog(this, this, this);
    }

    private void onHideSlideOutChanged(CompoundButton compoundButton, boolean checked) {
        tankPreferences.setHideSlideOuts(checked);
    }

    private void onWarrantyClick(View v) {
        // Set before launching registration (code 678) so a screen-off event does not start the
        // screensaver over it; any result for 678 clears it again.
        screensaverShown = true;
        Intent intent = RegistrationActivity.createIntent(this);
        startActivityForResult(intent, 678);
    }

    /**
     * Opens the owner manual URL from resources with ACTION_VIEW; any exception, for example when
     * no app can handle the URL, shows a long toast instead.
     */
    private void openOwnerManual() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.owner_manual_url)));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.owner_manual_url_failed_to_open_error_text),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void onInstallationGuideClick(View v) {
        openOwnerManual();
    }

    private void registerConnectionListener() {
        // Registered once in onCreate and removed in onDestroy, so callbacks keep arriving while
        // the activity is stopped.
        EventDispatcher.getInstance().addListener(connectionListener);
    }

    private void onResetShuntClick(View v) {
        resetExternalShunt();
    }

    /**
     * Receives device events for this screen; onErrorMessage posts its view work to mainHandler,
     * while the other handlers touch views directly.
     */
    private ControlCallbacksAdapter connectionListener = new ControlCallbacksAdapter() {

        @Override
        public void onBatteryProfile(int profile) {

            // Kept so that showBatteryProfiles can select it again after it swaps in a new
            // adapter.
            selectedBatteryProfile = BatteryType.fromCode(profile);

            // Select the given profile
            selectBatteryProfile(BatteryType.fromCode(profile));

            logger.debug("onBatteryProfile: " + profile + "(" + BatteryType.fromCode(profile) + ")");
        }

        @Override
        public void onSensorsAvailable(boolean isRemoteKey) {
            // The battery-levels and sensor-settings tiles follow isRemoteKey, overriding the
            // stored preferences used in onCreate; the null checks guard against a call before the
            // views are bound.
            super.onSensorsAvailable(isRemoteKey);
            if (batteryLevelsSection != null) {
                setBatteryLevelsVisible(isRemoteKey);
            }
            if (sensorSettingsSection != null) {
                setSensorSettingsVisible(isRemoteKey);
            }
        }

        @Override
        public void onBatteryProfileAvailability(BatteryProfileAvailabilityEvent event) {
        }

        @Override
        public void onErrorMessage(ErrorMessage event) {

            // Only events whose message equals the J35 device type name carry the profile list;
            // all others are ignored.
            if (!Device.DeviceType.DEV_TYPE_J35.getTypeName().equals(event.getMessage())) {
                return;
            }

            String type = event.getMessage();
            Throwable throwable = event.getCause();
            // A cause means the profile request failed: it is logged and the profile section is
            // hidden on the main thread.
            if (throwable != null) {
                logger.error(throwable.getMessage(), throwable);
                mainHandler.post(this::onProfileRequestFailed);
                return;
            }

            if (!Device.DeviceType.DEV_TYPE_J35.getTypeName().equals(type)) {
                return;
            }

            BatteryType[] batteries = BatteryType.values();
            List<String> batteriesList = new ArrayList<>();

            // The event code picks the list, e.g. with N BatteryType values, codes 4 and 5 get all
            // N labels and any other code gets the first N-1.
            int typeKey = event.getCode();
            // Only types 4 and 5 list the last battery profile.
            if (typeKey != 5 && typeKey != 4) {
                for (int x = 0; x < batteries.length - 1; x++) {
                    batteriesList.add(batteries[x].getLabel());
                }
            } else {
                for (BatteryType battery : batteries) {
                    batteriesList.add(battery.getLabel());
                }
            }

            // Built on the callback thread but attached to the spinner only after being posted to
            // the main thread.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(SettingsActivity.this,
                    R.layout.item_settings_spinner, batteriesList);
            mainHandler.post(() -> showBatteryProfiles(adapter, typeKey));
        }

        private void onProfileRequestFailed() {
            hideBatteryProfileSection();
        }

        // Setting the adapter resets the selection, so the reported profile is selected again; the
        // spinner is enabled and its section shown only for codes 4 and 5.
        private void showBatteryProfiles(ArrayAdapter<String> adapter, int typeKey) {

            batteryParameterSpinner.setAdapter(adapter);
            selectBatteryProfile(selectedBatteryProfile);

            if (typeKey != 5 && typeKey != 4) {
                batteryParameterSpinner.setEnabled(false);
                hideBatteryProfileSection();
            } else {
                batteryParameterSpinner.setEnabled(true);
                showBatteryProfileSection();
            }
        }

        @Override
        public void onShuntAttentionChanged(boolean telemetrySensorConnected, boolean chargerConnected) {
            // The icon is shown when BooleanLogic.andNot returns true for the two flags and hidden
            // otherwise.
            if (BooleanLogic.andNot(telemetrySensorConnected, chargerConnected)) {
                shuntAttentionIcon.setVisibility(View.VISIBLE);
            } else {
                shuntAttentionIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBmVersion(String info) {
            // Passes version info to the about dialog; it is dropped if that dialog is not
            // showing.
            showInfoMessage(info);
        }
    };

    @Override
    public void onDevicesChanged(List<DeviceIdentity> devices) {

    }

    /**
     * After any connection change the status text is refreshed and profile availability is asked
     * for again, which hides the section when the device is not authenticated.
     */
    @Override
    public void onConnectionChanged() {
        updateConnectionStatus();

        requestBatteryProfileAvailability();
    }

    /**
     * Shows the given device info in the about dialog, if it is showing.
     */
    public void showInfoMessage(String info) {
        // Nothing is kept for later, so info arriving after the dialog closes is lost.
        if (remoteConnectionHelper.isAboutDialogShowing()) {
            remoteConnectionHelper.getAboutDialog().setBmVersion(info);
        }
    }

    /**
     * Asks the service for device info; version text comes back through onBmVersion and
     * showInfoMessage.
     */
    @Override
    public void onRequestDeviceInfo() {
        Message deviceInfoRequestMessage = Message.obtain(null, EventType.REQUEST_DEVICE_INFO.getCode(), 0, 0);
        sendMessage(deviceInfoRequestMessage);
    }

    @Override
    public void onCancelDeviceInfoRequest() {
        Message cancelDeviceInfoRequestMessage = Message.obtain(null, EventType.CANCEL_DEVICE_INFO_REQUEST.getCode(), 0, 0);
        sendMessage(cancelDeviceInfoRequestMessage);
    }

    /**
     * Asks the user to confirm removing the current connection.
     */
    private void showRemoveConnectionDialog() {
        // Yes leads to onRemoveConnectionConfirmed and disconnectDevice; Cancel just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.remote_connection_title)
                .setMessage("Do you wish to remove your current connection?")
                .setPositiveButton(R.string.yes, this::onRemoveConnectionConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Disconnects first if connected, then returns to HomeActivity with CLEAR_TOP and
     * enqueueLockScreen false, so the home screen can start a new scan.
     */
    private void onScanDevicesClick(View v) {
        if (ConnectionManager.getInstance().isConnected()) {
            disconnectDevice();
        }
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("enqueueLockScreen", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);

        SettingsActivity.this.startActivity(intent);
    }

    private void disconnectDevice() {
        Message disconnectMessage = Message.obtain(null, EventType.DISCONNECT.getCode(), 0, 0);

        try {
            // Any exception from the send is logged and the local cleanup below still runs.
            serviceMessenger.send(disconnectMessage);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // Clears the manager's connections and swaps the remove-connection row for the scan row.
        ConnectionManager.getInstance().clearConnections();
        removeConnectionWrapper.setVisibility(View.GONE);
        scanDevicesWrapper.setVisibility(View.VISIBLE);

        // Turns off the sensor and common-app-settings features of the service client as part of
        // the disconnect.
        localSettings.disableFeature(ServiceType.SENSORS);
        localSettings.disableFeature(ServiceType.COMMON_APP_SETTINGS);
    }

    private void updateConnectionStatus() {
        DeviceIdentity selectedDevice = ConnectionManager.getInstance().getCurrentDevice();

        if (selectedDevice != null) {
            String deviceAddr = selectedDevice.getAddress();
            // The address has "DN", "XN" and "YN" replaced with "CN" before display, e.g. "XN0042"
            // becomes "CN0042".
            deviceAddr = deviceAddr.replace("DN", "CN").replace("XN", "CN").replace("YN", "CN");
            // The pair_with resource is a format string that takes the address.
            String connectedTxt = String.format(getString(R.string.pair_with), deviceAddr);
            connectionStatusText.setText(connectedTxt);
        } else {
            connectionStatusText.setText(getString(R.string.no_pair_device));
        }
    }

    /**
     * Reads only the first connected device: if it is AUTHENTICATED the service is asked for
     * availability, whose answer arrives through onErrorMessage; otherwise the profile section is
     * hidden.
     */
    private void requestBatteryProfileAvailability() {
        List<DeviceStatus> deviceStatuses = ConnectionManager.getInstance().getConnectedDevices();
        if (deviceStatuses != null) {
            boolean isDeviceAuthenticated = deviceStatuses.get(0).getState() == ConnectionState.AUTHENTICATED;
            if (isDeviceAuthenticated) {
                sendMessage(Message.obtain(null, EventType.REQUEST_BATTERY_PROFILE_AVAILABILITY.getCode()));
            } else {
                hideBatteryProfileSection();
            }
        } else {
            hideBatteryProfileSection();
        }
    }

    /**
     * The divider and group always change visibility together.
     */
    private void showBatteryProfileSection() {
        batteryProfileDivider.setVisibility(View.VISIBLE);
        batteryProfileGroup.setVisibility(View.VISIBLE);
    }

    private void hideBatteryProfileSection() {
        batteryProfileDivider.setVisibility(View.GONE);
        batteryProfileGroup.setVisibility(View.GONE);
    }

    /**
     * A fresh ServiceClient is made for each bind. Flags 0 omit BIND_AUTO_CREATE, so the
     * connection is made only when the service is running; if the bind call returns false the
     * activity finishes.
     */
    private void bindConnectionService() {
        Intent serviceIntent = new Intent(this, ControlHubService.class);

        localSettings = new ServiceClient(getApplication(), serviceIntent);

        if (!bindService(serviceIntent, serviceConnection, 0)) {
            log.error("Filed to bind to the connection handling service.");
            finish();
        }

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is wrapped so that sendMessage can reach the service; after that,
            // availability and the overall state are requested.
            serviceMessenger = new Messenger(service);
            requestBatteryProfileAvailability();
            // Request the overall state
            Message message = Message.obtain(null, EventType.REQUEST_OVERALL_STATE.getCode(), 0, 0);
            sendMessage(message);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void applySelectedBatteryProfile() {

        // Null when the spinner has no selection, which blocks the send below.
        BatteryType profile = getSelectedBatteryProfile();

        // Only send when the device has reported a profile, the spinner is enabled, a profile is
        // selected and it has changed
        if (profile != null && selectedBatteryProfile != null && batteryParameterSpinner.isEnabled()
                && selectedBatteryProfile != profile) {
            sendBatteryProfile(profile);
        }
    }

    /**
     * Maps the spinner text back to a BatteryType by label; when the text matches no label the
     * result is LEAD_ACID_AGM, and it is null only when nothing is selected.
     */
    private BatteryType getSelectedBatteryProfile() {

        final BatteryType[] batteryProfileArray = BatteryType.values();
        BatteryType selectedBatteryProfile = BatteryType.LEAD_ACID_AGM;
        Object spinnerObject = batteryParameterSpinner.getSelectedItem();

        if (spinnerObject == null) {
            return null;
        }

        String battery = spinnerObject.toString();

        for (BatteryType aBatteryProfileArray : batteryProfileArray) {
            if (aBatteryProfileArray.getLabel().equals(battery)) {
                selectedBatteryProfile = aBatteryProfileArray;
                break;
            }
        }
        return selectedBatteryProfile;
    }

    private void saveCapacityIfValid() {

        // Save battery capacity and send it to the service.
        if (capacityEdited && capacityValid) {
            // Stored and sent in thousandths of the entered value, e.g. 120 Ah becomes 120000 in
            // both the store and arg1.
            tankPreferences.setBatteryCapacity(batteryCapacity * 1000);
            Message message = Message.obtain(null, EventType.SET_BATTERY_CAPACITY.getCode(), batteryCapacity * 1000, 0);
            sendMessage(message);
        }

        // Save battery profile.
        applySelectedBatteryProfile();
    }

    /**
     * Called by ScreenOffReceiver: in the background the screensaver is put off via lockRequired
     * until onResume, and in the foreground it starts at once.
     */
    private void checkScreensaverLock() {
        if (!screensaverShown) {
            if (ControlHubApplication.isInBackground(this)) {
                lockRequired = true;
            } else {
                showScreensaver();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the screensaver, or any result from registration, clears both flags.
        // Any other screensaver result leaves screensaverShown true, which holds back further
        // screensavers.
        if ((requestCode == 456 && resultCode == RESULT_OK)
                || requestCode == 678) {
            screensaverShown = false;
            lockRequired = false;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created first because the posted callbacks and onPause depend on it.
        mainHandler = new Handler(Looper.getMainLooper());

        // Asks the system to dismiss a non-secure keyguard while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);

        boolean canRemoveConnection = getResources().getBoolean(R.bool.can_remove_connection);

        setContentView(R.layout.activity_settings);
        // Must follow setContentView so the @BindView fields and the @OnClick handler find their
        // views.
        ButterKnife.bind(this);

        tankPreferences = new SettingsStore(this);
        // A second store used only for the warranty check below.
        SettingsStore settingsStore = new SettingsStore(this);

        setupActionBar(getSupportActionBar());
        registerConnectionListener();

        // Retrieve device connection status
        connectionStatusText = findViewById(R.id.tv_connection_status);

        // Hide the warranty section when warranty details are set
        LinearLayout warrantyLayout = findViewById(R.id.warranty_layout);

        if (settingsStore.isWarrantyDetails()) {
            warrantyLayout.setVisibility(View.GONE);
        } else {
            warrantyLayout.setVisibility(View.VISIBLE);
        }

        // Setup tank views
        tankSettings1 = findViewById(R.id.tank_settings_1);
        tankSettings2 = findViewById(R.id.tank_settings_2);
        tankSettings3 = findViewById(R.id.tank_settings_3);
        tankSettings4 = findViewById(R.id.tank_settings_4);

        // Needs tankPreferences and the four editor fields assigned first.
        setupTankView(101);
        setupTankView(102);
        setupTankView(103);
        setupTankView(104);

        tanksView = findViewById(R.id.tanks_view);

        // Set current titles to the tanks view
        tanksView.setTank1Title(tankPreferences.getTankOneTitle(getString(R.string.tank_1_default_title)));
        tanksView.setTank2Title(tankPreferences.getTankTwoTitle(getString(R.string.tank_2_default_title)));
        tanksView.setTank3Title(tankPreferences.getTankThreeTitle(getString(R.string.tank_3_default_title)));
        tanksView.setTank4Title(tankPreferences.getTankFourTitle(getString(R.string.tank_4_default_title)));

        // Attach listeners, etc.
        scanDevicesWrapper = findViewById(R.id.scan_devices_wrapper);
        // Each optional view is null-checked before use; the scan row is hidden when a device is
        // already connected.
        if (scanDevicesWrapper != null) {
            if (ConnectionManager.getInstance().isConnected()) {
                scanDevicesWrapper.setVisibility(View.GONE);
            }
            Button scanDevicesBtn = findViewById(R.id.btn_scan_devices);
            if (scanDevicesBtn != null) {
                scanDevicesBtn.setOnClickListener(this::onScanDevicesClick);
            }
        }

        Button button = findViewById(R.id.btn_reset_external_shunt);
        button.setOnClickListener(this::onResetShuntClick);

        setupHideTankSwitches();

        View guideBtn = findViewById(R.id.btn_installation_guide);
        if (guideBtn != null) {
            guideBtn.setOnClickListener(this::onInstallationGuideClick);
        }

        View warrantyBtn = findViewById(R.id.btn_warranty);
        if (warrantyBtn != null) {
            warrantyBtn.setOnClickListener(this::onWarrantyClick);
        }

        View aboutBtn = findViewById(R.id.btn_about);
        if (aboutBtn != null) {
            aboutBtn.setOnClickListener(this::onAboutClick);
        }

        // Handle reset connection.
        removeConnectionWrapper = findViewById(R.id.remove_connection_wrapper);
        // Remove-connection is offered only when the can_remove_connection resource allows it and
        // a device is connected; otherwise the row is hidden.
        if (canRemoveConnection && ConnectionManager.getInstance().isConnected()) {
            button = findViewById(R.id.btn_reset_connection);
            button.setOnClickListener(this::onResetConnectionClick);
        } else {
            removeConnectionWrapper.setVisibility(View.GONE);
        }

        // Battery capacity
        batteryCapacityInput = findViewById(R.id.et_battery_capacity);

        // Limit input to three digits
        InputFilter filter = new InputFilter.LengthFilter(3);
        // Three digits allow up to 999, so values between 601 and 999 are caught only by the
        // validator.
        batteryCapacityInput.setFilters(new InputFilter[]{filter});

        // Set saved value in UI
        int defaultCapacityAh = getResources().getInteger(R.integer.default_battery_capacity_mah);
        // Capacity is stored in thousandths; integer division truncates, e.g. 100500 shows as 100.
        int capacityMilliAh = tankPreferences.getBatteryCapacity(defaultCapacityAh);
        int capacityAh = capacityMilliAh / 1000;
        // Runs before the watcher is attached, so loading the stored value neither validates nor
        // marks the field edited.
        batteryCapacityInput.setText(String.valueOf(capacityAh));

        batteryCapacityInput.addTextChangedListener(new TextWatcher() {

            // Keeps the field non-empty and drops a leading zero. Example: with "0" shown, typing
            // 5 gives "05"; before-change saw "0", and start 1 with count 1 sets previousChar "5",
            // so afterTextChanged replaces everything with "5". That edit re-enters the watcher
            // and then validates "5".
            private String previousChar;
            private boolean wasZero;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                wasZero = s.toString().equals("0");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single character typed right after a lone "0" is captured; any other
                // change clears previousChar.
                previousChar = (wasZero && start == 1 && count == 1)
                        ? s.toString().substring(1, 2) : null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                capacityEdited = true;
                // An emptied field becomes "0"; the insert re-enters the watcher, which validates
                // "0" and so reports it below the minimum.
                if (s.toString().trim().equals("")) {
                    s.insert(0, "0");
                } else if (wasZero && previousChar != null) {
                    s.replace(0, s.length(), previousChar, 0, 1);
                } else {
                    validator.validate();
                }
            }
        });

        // Battery parameter
        batteryProfileDivider = findViewById(R.id.divider_battery_profile);
        batteryProfileGroup = findViewById(R.id.vg_battery_profile);
        batteryParameterSpinner = findViewById(R.id.spinner_battery_parameters);

        // Starts with every BatteryType label; onErrorMessage may later replace the list with a
        // shorter one.
        BatteryType[] battery = BatteryType.values();

        List<String> batteryArray = new ArrayList<>();

        for (BatteryType aBattery : battery) {
            batteryArray.add(aBattery.getLabel());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_settings_spinner, new ArrayList<>(batteryArray));

        batteryParameterSpinner.setAdapter(adapter);

        batteryParameterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recolours the shown selection white; child 0 may be null before the spinner is
                // laid out.
                TextView spinnerView = (TextView) parent.getChildAt(0);

                if (spinnerView == null) {
                    return;
                }

                spinnerView.setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Spinner is disabled and hidden by default
        batteryParameterSpinner.setEnabled(false);
        hideBatteryProfileSection();

        // Settings, LA-AGM set by default
        selectBatteryProfile(BatteryType.fromCode(Integer.valueOf(BatteryType.LEAD_ACID_AGM.getCode())));

        batteryCapacityLayout = findViewById(R.id.til_battery_capacity);
        TextInputLayout batteryParameterLayout = findViewById(R.id.til_battery_parameter);
        // Validates this activity's annotated fields; the results come back to the onValidation
        // methods below.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // ScreenOffReceiver invokes checkScreensaverLock; it is stopped in onDestroy.
        lockScreenManager = new ScreenOffReceiver(this::checkScreensaverLock);
        lockScreenManager.startListening(this);

        // Starts from the stored preference; onSensorsAvailable can change it once the device
        // reports.
        setBatteryLevelsVisible(tankPreferences.isShowSensors());
        batteryLevelsButton.setOnClickListener(this::openBatteryLevels);

        // Shown if either preference is set. Only onSensorsAvailable hides it again.
        if (tankPreferences.isAllowCommonAppSettingsUsage() || tankPreferences.isShowSensors()) {
            sensorSettingsSection.setVisibility(View.VISIBLE);
        }
        sensorSettingsButton.setOnClickListener(this::openSensorSettings);
        openPreferencesButton.setOnClickListener(this::openUserPreferences);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerConnectionListener in onCreate.
        EventDispatcher.getInstance().removeListener(connectionListener);
        lockScreenManager.stopListening(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted to the main looper, so the save runs after onPause returns, on every pause.
        mainHandler.post(this::saveCapacityIfValid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5552 with a granted first permission checks the switch, and only if it
        // is set.
        if (requestCode == 5552
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionSwitch != null) {
                permissionSwitch.setChecked(true);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag written by onSaveInstanceState, so a pending lock survives recreation.
        lockRequired = savedInstanceState.getBoolean("lock", false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is consumed here; the screensaver is started unless one is already showing.
        if (lockRequired) {
            lockRequired = false;
            if (!screensaverShown) {
                showScreensaver();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("lock", lockRequired);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each step is undone in onStop, so the binding and listener follow the started state.
        updateConnectionStatus();
        ConnectionManager.getInstance().addListener(this);
        bindConnectionService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ConnectionManager.getInstance().removeListener(this);
        unbindService(serviceConnection);
        // Releases the ServiceClient created by bindConnectionService in onStart.
        localSettings.unbind();

        // Stopping while the app is backgrounded means the next onResume shows the screensaver.
        if (ControlHubApplication.isInBackground(this)) {
            lockRequired = true;
        }
    }

    @OnClick(R.id.tanks_view)
    public void onTanksViewClick() {
        // Ignored once developer mode is on. Taps count only while tank 1 is titled "/dmon"; the
        // eighth such tap makes the count exceed 7, turns the mode on, restores the default title
        // and resets the count.
        if (tankPreferences.isDeveloperMode()) return;
        if (tankSettings1.getTitle().equals("/dmon")) {
            devModeTapCount++;
            if (devModeTapCount > 7) {
                tankPreferences.setDeveloperMode(true);
                tankSettings1.setTitle(getString(R.string.tank_1_default_title));
                devModeTapCount = 0;
                Toast.makeText(this, getString(R.string.dev_mode_activation_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error shows its first failed rule's message on the capacity layout; with one
        // annotated field, the layout ends up showing the last message.
        for (ValidationError error : errors) {
            String message = error.getFailedRules().get(0).getMessage(this);

            TextInputLayout layout = findViewById(R.id.til_battery_capacity);
            layout.setError(message);
        }
        // Blocks saveCapacityIfValid until a later edit validates.
        capacityValid = false;
    }

    @Override
    public void onValidationSucceeded() {
        // Clears the error and its reserved space before the number is taken.
        batteryCapacityLayout.setError(null);
        batteryCapacityLayout.setErrorEnabled(false);
        // Holds the validated amp-hour value that saveCapacityIfValid scales and sends.
        batteryCapacity = Integer.parseInt(batteryCapacityInput.getText().toString());
        capacityValid = true;
    }
}
