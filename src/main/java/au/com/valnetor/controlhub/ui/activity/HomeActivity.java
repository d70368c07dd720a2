/*
 * Drives the main dashboard screen of a Bluetooth-connected control hub. It starts and binds a
 * background service, sends it commands as Messenger messages, and receives device events through
 * the ControlCallbacks and ConnectionManager listener methods, passing them on to three child
 * fragments, a tank view, a battery view and toolbar icons. Connection state decides what is
 * shown: any state other than AUTHENTICATED clears the displays, and reaching AUTHENTICATED
 * requests a full state refresh. A location-permission and Bluetooth flow runs through
 * DialogManager before scanning. A screensaver lock, driven by the locked, lockScreenPending,
 * behindAnotherActivity and authenticated flags, shows after two idle minutes, on screen-off, or
 * on return from the background.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import au.com.valnetor.controlhub.ControlHubApplication;
import au.com.valnetor.controlhub.EventDispatcher;
import au.com.valnetor.controlhub.model.BatteryType;
import au.com.valnetor.controlhub.ble.ControlCallbacks;
import au.com.valnetor.controlhub.connection.ConnectionManager;
import au.com.valnetor.controlhub.connection.ControlHubService;
import au.com.valnetor.controlhub.message.BatteryProfileAvailabilityEvent;
import au.com.valnetor.controlhub.message.ErrorMessage;
import au.com.valnetor.controlhub.message.EventType;
import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.controlhub.device.DeviceStatus;
import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.storage.TankSettings;
import au.com.valnetor.controlhub.storage.status.RegisterBank;
import au.com.valnetor.controlhub.storage.status.TankCounters;
import au.com.valnetor.controlhub.storage.status.ManagerState;
import au.com.valnetor.controlhub.storage.status.StatusEvaluator;
import au.com.valnetor.controlhub.storage.tank.TankManager;
import au.com.valnetor.controlhub.storage.tank.WaterType;
import au.com.valnetor.controlhub.ui.controls.BooleanLogic;
import au.com.valnetor.controlhub.ui.controls.ConnectionIndicator;
import au.com.valnetor.controlhub.ui.controls.DialogFactory;
import au.com.valnetor.controlhub.ui.controls.LocationRules;
import au.com.valnetor.controlhub.ui.controls.Temperatures;
import au.com.valnetor.controlhub.ui.dialog.AboutDialogFragment;
import au.com.valnetor.controlhub.ui.dialog.DialogManager;
import au.com.valnetor.controlhub.ui.dialog.ScanDevicesFragment;
import au.com.valnetor.controlhub.ui.dialog.StartScanDialogFragment;
import au.com.valnetor.controlhub.ui.fragment.BatteryHealthFragment;
import au.com.valnetor.controlhub.ui.fragment.ControlsFragment;
import au.com.valnetor.controlhub.ui.fragment.TemperatureFragment;
import au.com.valnetor.controlhub.ui.widget.BatteryView;
import au.com.valnetor.controlhub.util.ColorUtils;
import au.com.valnetor.controlhub.util.ScreenOffReceiver;
import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.cleaning.state.CleaningState;
import au.com.valnetor.local.preferences.UnitPreferences;
import au.com.valnetor.local.domain.text.TemperatureKt;
import au.com.valnetor.local.presentation.common.water.WaterTanksView;
import au.com.valnetor.local.presentation.sensors.SensorActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the callback interfaces of the device event dispatcher, the connection manager, the
 * dialogs and the controls fragment, so all of them call back into this one activity. It registers
 * with EventDispatcher in onCreate and with ConnectionManager in onStart, and removes itself in
 * onDestroy and onStop respectively.
 */
public class HomeActivity extends DrawerActivity
        implements ControlCallbacks,
        ConnectionManager.ConnectionListener,
        AboutDialogFragment.StartListener,
        AboutDialogFragment.DismissListener,
        ScanDevicesFragment.DeviceSelectionListener,
        StartScanDialogFragment.StartScanListener,
        ControlsFragment.ControlsListener {
    //region Fields

    /**
     * Logger.
     */
    private final Logger logger = LoggerFactory.getLogger(HomeActivity.class);
    /**
     * An object to handle various dialogs related to location permission flow.
     */
    private DialogManager locationFlowHelper;
    /**
     * The Binder proxy.
     */
    private Messenger messenger;
    /**
     * Controls fragment instance.
     */
    private ControlsFragment controlsFragment;
    /**
     * Battery Health fragment instance.
     */
    private BatteryHealthFragment batteryHealthFragment;
    /**
     * Temperature Information fragment instance.
     */
    private TemperatureFragment temperatureFragment;
    /**
     * The reference to the tank view.
     */
    private WaterTanksView waterTanksView;
    /**
     * The reference to the battery view.
     */
    private BatteryView batteryView;
    /**
     * Settings for sensor settings screen.
     */
    private TankSettings sensorSettings;
    /**
     * Unit preferences used to format temperatures.
     */
    private UnitPreferences temperatureUnits;
    /**
     * Dialog explaining that the location permission is required.
     */
    private Dialog locationDialog = null;
    /**
     * Current connection state.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * Holds the output states and the manager state. handleOutputChange and the manager-state
     * callbacks write to it, and updateControls hands the whole object to the controls fragment.
     */
    private StatusEvaluator outputStateStore;
    /**
     * Per-output current readings stored by output id, copied into currentStore on each output
     * current event.
     */
    private RegisterBank outputCurrentStore;
    /**
     * Slots filled by the solar, aux, total and battery current, battery voltage and estimated
     * capacity events, plus the output currents; the whole object goes to the battery health
     * fragment on every change.
     */
    private TankCounters currentStore;
    /**
     * Looked up in onStart, so callbacks that touch it rely on onStart having run.
     */
    private View sensorsButton;
    /**
     * Last sensor index and reading seen by onTemperature; notifyTemperature replays them only
     * when both are non-null.
     */
    private Integer temperatureSensorIndex = null;
    private Integer temperatureValue = null;
    /**
     * The pending two-minute idle timer; disposeTimeout cancels it but leaves the reference set.
     */
    private Disposable timeoutSubscription;

    /**
     * Set when the location check has to be repeated on the next resume.
     */
    private boolean returnedFromPermissionPrompt = false;

    //region Tank Positions

    private int tank1Position, tank2Position, tank3Position, tank4Position;

    //endregion

    /**
     * Manager overall state.
     */
    private ManagerState managerState;
    /**
     * Actual temperatures.
     */
    private Integer temperature1, temperature2;
    /**
     * A service connection.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder so sendMessage can reach the service; until this runs, sendMessage
            // drops every message.
            messenger = new Messenger(service);
            // Asks the service for the manager status and then the overall state, so the screen
            // fills in as soon as the binding is up, without waiting for a connection change.
            Message msg = Message.obtain(null, EventType.UPDATE_DEVICE_MANAGER_STATUS.getCode(), 0, 0);
            sendMessage(msg);
            requestOverallState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // nothing to do
        }
    };
    /**
     * Hint toast from the first back press, cancelled when a second press within three seconds
     * exits.
     */
    private Toast toast;
    /**
     * Time in milliseconds of the last back press that did not exit; it starts at 0, so the first
     * press never counts as a double press.
     */
    private long lastBackPressTime;
    /**
     * True while the screensaver is up or due; only a RESULT_OK from the screensaver while
     * authenticated clears it.
     */
    private boolean locked = true;
    /**
     * When true, the next onResume shows the screensaver; it is set on leaving to the background
     * and restored from the launch intent or saved state.
     */
    private boolean lockScreenPending = true;
    /**
     * True between onStop and onResume and while the Bluetooth enable prompt is up, so a
     * screen-off in that time does not lock.
     */
    private boolean behindAnotherActivity = false;
    /**
     * Mirrors whether the connection state is AUTHENTICATED, set in applyConnectionIcon; the idle
     * timer only locks the screen while it is true.
     */
    private boolean authenticated = false;
    /**
     * Calls checkScreensaverTimeout on screen-off; it is started in onCreate and stopped in
     * onDestroy.
     */
    private ScreenOffReceiver screensaverController;
    private ImageView logoView;
    private ImageView bluetoothLogoView;
    private ImageView shuntAttentionView;
    //endregion

    //region Lifecycle Management

    /**
     * Start the ControlHub service.
     */
    private void startControlHubService() {
        // Started as well as bound so the service outlives this activity's binding.
        // bindControlHubService binds with flags 0, which does not create the service, so this
        // call has to come first.
        startService(new Intent(this, ControlHubService.class));
    }

    /**
     * The activity's {@link View}s are initialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partial_home);
        TankManager tankManager = TankManager.getInstance();
        sensorSettings = new SettingsStore(this);
        temperatureUnits = new UnitPreferences(this);
        tankManager.isFirstLaunch();
        // The positions are 1-based slots (as TanksFullView reads them); the tank view counts from 0.
        tank1Position = getResources().getInteger(R.integer.tank_1_position) - 1;
        // For example, a tank_2_position resource of 3 gives index 2 in the tank view.
        tank2Position = getResources().getInteger(R.integer.tank_2_position) - 1;
        tank3Position = getResources().getInteger(R.integer.tank_3_position) - 1;
        tank4Position = getResources().getInteger(R.integer.tank_4_position) - 1;
        // Order matters here: toolbar views, fragments and content views are found and the output
        // stores created before registerDeviceListener exposes the activity to device events that
        // write into all of them.
        findToolbarViews();
        setupFragments(savedInstanceState);
        findViews();
        locationFlowHelper = new DialogManager();
        initOutputStores();
        startControlHubService();
        checkAuthorization();
        registerDeviceListener();
        screensaverController = new ScreenOffReceiver(this::checkScreensaverTimeout);
        // An intent with extras but no enqueueLockScreen key sets lockScreenPending to false,
        // since getBoolean defaults to false; with no extras at all it stays true. On recreation,
        // onRestoreInstanceState runs later and overrides this value.
        if (getIntent().getExtras() != null) {
            lockScreenPending = getIntent().getExtras().getBoolean("enqueueLockScreen");
        }
        screensaverController.startListening(this);
        notifyTemperature(temperatureSensorIndex, temperatureValue);
    }

    private void findToolbarViews() {
        // All three lookups run on the toolbar rather than the content view; logoView's window
        // token is later used in onResume to hide the keyboard.
        Toolbar toolbar = getToolbar();
        logoView =  toolbar.findViewById(R.id.tv_logo);
        bluetoothLogoView = toolbar.findViewById(R.id.iv_bluetooth_logo);
        shuntAttentionView = toolbar.findViewById(R.id.iv_attention_shunt);
    }

    private void setupFragments(Bundle savedInstanceState) {
        // Only a fresh start creates and adds the fragments. On recreation the fragment manager
        // has already re-attached them, so adding them again would stack duplicates in the same
        // containers; the references are looked up by container id instead.
        if (savedInstanceState == null) {
            controlsFragment = new ControlsFragment();
            batteryHealthFragment = new BatteryHealthFragment();
            temperatureFragment = new TemperatureFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.vg_controls, controlsFragment)
                    .add(R.id.temperature_information_container, temperatureFragment)
                    .add(R.id.source_information_container, batteryHealthFragment)
                    .commit();
        } else {
            controlsFragment = (ControlsFragment) getSupportFragmentManager().findFragmentById(R.id.vg_controls);
            temperatureFragment = (TemperatureFragment) getSupportFragmentManager().findFragmentById(R.id.temperature_information_container);
            batteryHealthFragment = (BatteryHealthFragment) getSupportFragmentManager().findFragmentById(R.id.source_information_container);
        }
    }

    private void findViews() {
        // Both views are used by the connection and battery callbacks, so they are found before
        // registerDeviceListener runs in onCreate.
        waterTanksView = findViewById(R.id.home_water_tank_view);
        batteryView = findViewById(R.id.battery_charge);

        // The listener removes itself after the first layout pass.
        batteryView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                batteryView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes registerDeviceListener from onCreate; the ConnectionManager listener is removed
        // separately in onStop.
        EventDispatcher.getInstance().removeListener(this);
        screensaverController.stopListening(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // In both cases a denied or empty result shows the permission-required dialog.
        switch (requestCode) {
            // location permission requested by checkLocationPermission()
            case 5632: {
                // A grant does not continue the flow here. It sets returnedFromPermissionPrompt so
                // the next onResume reruns checkLocationPermission after the system prompt has
                // closed. This case returns before the super call below.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    returnedFromPermissionPrompt = true;
                } else {
                    showLocationPermissionDialog();
                }
                return;
            }

            // location permission followed by enabling Bluetooth and scanning
            case 5633: {
                // A grant goes straight on to the Bluetooth check and, if Bluetooth is on, to the
                // scan list.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableBluetoothAndScan();
                } else {
                    showLocationPermissionDialog();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and onStart, so these saved values replace what onCreate read from
        // the launch intent; the defaults keep the screen locked.
        behindAnotherActivity = savedInstanceState.getBoolean(StateKey.BEHIND_ANOTHER_ACTIVITY, false);
        locked = savedInstanceState.getBoolean(StateKey.LOCKED, true);
        lockScreenPending = savedInstanceState.getBoolean(StateKey.LOCK_SCREEN_PENDING, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        behindAnotherActivity = false;
        // Cleared before showing, so the same pending lock is shown only once.
        if (lockScreenPending) {
            lockScreenPending = false;
            showScreensaver();
        }

        // Hides any soft keyboard left open, using the toolbar logo's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(logoView.getWindowToken(), 0);
        }

        // Set after a granted location permission or after Bluetooth is turned on. Rerunning the
        // check here continues the flow once the system prompt has closed.
        if (returnedFromPermissionPrompt) {
            returnedFromPermissionPrompt = false;
            checkLocationPermission();
        }
        // Reloads tank titles, types and visibility on every resume, so settings changed on other
        // screens show on return.
        refreshState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity keeps its lock state; read back in onRestoreInstanceState.
        outState.putBoolean(StateKey.BEHIND_ANOTHER_ACTIVITY, behindAnotherActivity);
        outState.putBoolean(StateKey.LOCKED, locked);
        outState.putBoolean(StateKey.LOCK_SCREEN_PENDING, lockScreenPending);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Asks the service for the battery voltage again after a configuration change handled
        // without recreating the activity.
        requestBatteryVoltage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isDeviceAuthorized returns true, so the rest of onStart runs every time.
        if (!isDeviceAuthorized()) {
            return;
        }

        // The current state is read once before listening, so the screen is right even if no
        // change event follows.
        checkConnectionState();
        registerConnectionListener();
        // Each start binds and onStop unbinds, so the binding lasts only while the activity is
        // visible; each new binding triggers fresh state requests in onServiceConnected.
        bindControlHubService();
        // The button's visibility comes from the stored flag that onSensorsAvailable writes, so it
        // is right before the device reports again.
        boolean showSensors = sensorSettings.isShowSensors();
        sensorsButton = findViewById(R.id.sensors_button);
        sensorsButton.setOnClickListener(this::onSettingsClicked);
        sensorsButton.setVisibility(showSensors ? View.VISIBLE : View.GONE);
        sensorsButton.setEnabled(showSensors);
        ((ViewGroup) sensorsButton.getParent()).forceLayout();

        // enableBluetooth returns false after opening the system enable prompt. In that case the
        // location check runs later, through onActivityResult and onResume, instead of here.
        if (enableBluetooth()) {
            if (connectionState == ConnectionState.DISCONNECTED) {
                checkLocationPermission();
            }
        }
        // The idle timer runs only while authenticated and unlocked; otherwise any leftover timer
        // is cancelled.
        if (!authenticated || locked) {
            disposeTimeout();
        } else {
            scheduleTimeout();
        }
    }

    @Override
    protected void onStop() {
        // Location flow dialogs are dismissed before super.onStop, so none stays attached while
        // the activity is hidden; checkLocationPermission shows them again when needed.
        stopLocationFlow();
        super.onStop();
        // Pairs with onStart: the listener and the binding go away while the activity is hidden.
        ConnectionManager.getInstance().removeListener(this);
        unbindService(serviceConnection);
        // Only leaving to the background queues the lock; opening another screen of the app does
        // not. In both cases behindAnotherActivity blocks screen-off locking until onResume.
        if (ControlHubApplication.isInBackground(this)) {
            lockScreenPending = true;
        }
        behindAnotherActivity = true;
        disposeTimeout();
    }

    /**
     * Stop all currently displaying dialogs which are in a middle of location permissions flow.
     */
    private void stopLocationFlow() {
        locationFlowHelper.hideLocationPermissionDialog();
        locationFlowHelper.hideLocationNeededDialog();
        locationFlowHelper.hideLocationEnableDialog();
        locationFlowHelper.hideStartScanDialog();
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }

    /**
     * Bind the ControlHub service.
     */
    private void bindControlHubService() {
        // Flags 0 means the bind does not create the service, so it only succeeds against the
        // service started in onCreate; a false result closes the activity.
        if (!bindService(new Intent(this, ControlHubService.class),
                serviceConnection, 0)) {
            logger.error("Filed to bind to the connection handling service.");
            finish();
        }
    }

    /**
     * Register to get updates from the connection manager.
     */
    private void registerConnectionListener() {
        ConnectionManager.getInstance().addListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger-down restarts the idle timer, so the two minutes count from the last touch.
        // For example, a touch 1:30 into a timer moves the lock to 3:30 from that timer's start.
        // The timer also starts when not authenticated, but its filter then keeps it from locking.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            disposeTimeout();
            scheduleTimeout();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // toast is set by the first press, which also sets lastBackPressTime, so it is never null
        // when isDoubleBackPress returns true.
        if (isDoubleBackPress()) {
            toast.cancel();
            super.onBackPressed();
        } else {
            toast = Toast.makeText(this, R.string.press_back_twice_to_exit, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    //endregion

    //region Application Logic

    private boolean isDoubleBackPress() {
        // For example, presses at 10000 ms and 12500 ms differ by 2500, which is under 3000, so
        // the second press exits. lastBackPressTime changes only on a press that does not exit. A
        // press 3000 ms or more after the recorded one shows the hint again and restarts the
        // window.
        boolean result;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 3000) {
            result = true;
        } else {
            lastBackPressTime = currentTime;
            result = false;
        }

        return result;
    }

    private void showScreensaver() {
        // Cancels the idle timer, then starts ScreensaverActivity with request code 456.
        // onActivityResult unlocks and restarts the timer only on RESULT_OK while authenticated.
        disposeTimeout();
        startActivityForResult(ScreensaverActivity.createIntent(this), 456);
        locked = true;
        lockScreenPending = false;
    }

    /**
     * Called when the screen turns off; locks the app unless it is already locked or hidden.
     */
    private void checkScreensaverTimeout() {
        // Runs on screen-off. If the app is in the background, the lock is only queued through
        // lockScreenPending and shown on the next onResume.
        if (!locked && !behindAnotherActivity) {
            locked = true;
            lockScreenPending = false;
            if (!ControlHubApplication.isInBackground(this)) {
                showScreensaver();
            } else {
                lockScreenPending = true;
            }
        }
    }

    private void scheduleTimeout() {
        disposeTimeout();
        // Fires once after two minutes. The filter reads authenticated when the timer fires, so a
        // connection lost in the meantime stops the lock. The result is handled on the main thread
        // because showScreensaver starts an activity.
        timeoutSubscription = Observable
                .timer(2L, TimeUnit.MINUTES)
                .filter((Predicate<Long>) this::isAuthenticated)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimeout);
    }

    private void disposeTimeout() {
        // The field stays set after disposal, so the null check in applyConnectionIcon starts a
        // timer only the first time one is made.
        if ((timeoutSubscription != null) && !timeoutSubscription.isDisposed()) {
            timeoutSubscription.dispose();
        }
    }

    private void onTimeout(Long aLong) {
        // The timer's tick value is ignored.
        showScreensaver();
    }

    private boolean isAuthenticated(Long aLong) {
        // Matches the Predicate<Long> filter signature; the tick value is ignored.
        return authenticated;
    }

    private void refreshBatteryHealthFragment() {
        // Only takes the fragment from R.id.source_information_container when one of the right type is attached
        // there. Otherwise the existing reference is kept and not refreshed.
        Fragment attached = getSupportFragmentManager().findFragmentById(R.id.source_information_container);
        if (attached instanceof BatteryHealthFragment) {
            batteryHealthFragment = (BatteryHealthFragment) attached;
            batteryHealthFragment.refresh();
        }
    }

    /**
     * Check the location permission and the location setting, then offer to start a scan.
     */
    private void checkLocationPermission() {
        // Dismisses any dialog still open from an earlier pass, so dialogs do not stack.
        stopLocationFlow();
        // Three steps in order. A missing permission is requested, and the answer comes back in
        // onRequestPermissionsResult. Location services turned off show the enable dialog. Only
        // when both checks pass is a scan offered.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    5632);

        } else if (!LocationRules.isLocationEnabled(this)) {
            locationFlowHelper.showLocationEnableDialog(this, this::onLocationPermissionResult);
        } else {
            ensureLocationEnabled();
        }
    }

    /**
     * Offer to start a scan when no device is connected and the scan dialog isn't showing.
     */
    private void ensureLocationEnabled() {
        // With a device already connected no scan is offered, and an open scan list is not covered
        // by a second start-scan dialog.
        boolean deviceIsNotConnected = ConnectionManager.getInstance().getCurrentDevice() == null;
        if (deviceIsNotConnected) {
            if (!locationFlowHelper.isScanDevicesDialogShowing()) {
                locationFlowHelper.showStartScanDialog(this);
            }
        }
    }

    /**
     * Display a warning dialog to notify the user that the permission must have been granted to use
     * a given feature of the application.
     */
    private void showLocationPermissionDialog() {
        // The dialog is built once and reused; the isShowing check keeps a second denial from
        // showing it twice.
        if (locationDialog == null) {
            locationDialog = new AlertDialog.Builder(this, 0)
                    .setMessage(R.string.location_permission_required_message)
                    .setNeutralButton(R.string.ok, null)
                    .create();
        }
        if (!locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    /**
     * This is called after user closes the dialog asking to enable the location.
     */
    private void onLocationPermissionResult(MaterialDialog dialog, DialogAction which) {
        // Restarting from the top, rather than offering the scan directly, also rechecks the
        // permission.
        if (LocationRules.isLocationEnabled(this)) {
            checkLocationPermission();
        } else {
            // If location is still off, a second dialog explains that it is needed; that dialog's
            // callback retries only when location has been turned on.
            locationFlowHelper.showLocationNeededDialog(this, this::onLocationDialogResult);
        }
    }

    @Override
    public void onStartScanRequested() {
        // If LocationRules.isScanReady is false, the whole location check reruns and shows
        // whichever dialog is still needed.
        if (LocationRules.isScanReady(this)) {
            locationFlowHelper.showScanDevicesDialog(this);
            startScan();
        } else {
            checkLocationPermission();
        }
    }

    @Override
    public void onScanDismissed() {
        stopScan();
    }

    /**
     * This is called after user dismisses the dialog saying that the location must be turned on
     * for the app to function properly.
     */
    private void onLocationDialogResult(MaterialDialog dialog, DialogAction which) {
        // If location is still off, the flow ends until checkLocationPermission runs again.
        if (LocationRules.isLocationEnabled(this)) {
            checkLocationPermission();
        }
    }

    private void checkAuthorization() {
        if (!isDeviceAuthorized()) {
            // The dialog's result stops the service and finishes the activity through
            // onExitDialogResult.
            DialogFactory.showResourceDialog(this, R.string.device_not_authorized, false, this::onExitDialogResult);
        }
    }

    private void onExitDialogResult(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // The service is stopped as well as the activity finished, because it was started with
        // startService and would keep running otherwise.
        stopService(new Intent(this, ControlHubService.class));
        finish();
    }

    private boolean isDeviceAuthorized() {
        // Returns true unconditionally, so checkAuthorization shows no dialog and onStart never
        // returns early.
        return true;
    }

    private void registerDeviceListener() {
        EventDispatcher.getInstance().addListener(this);
    }

    /**
     * Check the currently held connection states (if any).
     */
    private void checkConnectionState() {
        // Only the first listed device is considered; a null list counts as DISCONNECTED.
        List<DeviceStatus> connectedDevices = ConnectionManager.getInstance().getConnectedDevices();
        applyConnectionState(connectedDevices != null
                ? connectedDevices.get(0).getState()
                : ConnectionState.DISCONNECTED);
    }

    /**
     * Show dialog suggesting a user to enable the bluetooth.
     */
    private boolean enableBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        boolean bluetoothEnabled = true;
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // A missing adapter also takes the prompt path, so false comes back both when Bluetooth is
        // off and when the device has no adapter.
        if (bluetoothAdapter == null || (!bluetoothAdapter.isEnabled())) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 is matched in onActivityResult. Setting behindAnotherActivity keeps a
            // screen-off during the prompt from locking.
            startActivityForResult(enableBtIntent, 1);
            behindAnotherActivity = true;
            bluetoothEnabled = false;
        }
        logger.info("Bluetooth is " + (bluetoothEnabled ? "on" : "off"));

        return bluetoothEnabled;
    }

    /**
     * Enable Bluetooth and start scanning for devices.
     */
    private void enableBluetoothAndScan() {
        // Shows the scan list and starts the scan only if Bluetooth is already on; otherwise the
        // system prompt opens and the flow resumes through onActivityResult.
        if (enableBluetooth()) {
            locationFlowHelper.showScanDevicesDialog(this);
            startScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            // When the prompt turns Bluetooth on, the returnedFromPermissionPrompt flag is reused
            // so that onResume reruns the location check and then offers the scan.
            returnedFromPermissionPrompt = true;
        } else if ((requestCode == 456) && (resultCode == RESULT_OK) && authenticated) {
            // The screensaver was dismissed while authenticated, so the screen unlocks and the
            // idle timer restarts. A dismissal while not authenticated leaves locked set.
            locked = false;
            lockScreenPending = false;
            scheduleTimeout();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startScan() {
        // Like every command, this is dropped by sendMessage while the service is not bound.
        sendMessage(Message.obtain(null, EventType.START_SCAN_DEVICES.getCode(), 0, 0));
    }

    public void stopScan() {
        sendMessage(Message.obtain(null, EventType.STOP_SCAN_DEVICES.getCode(), 0, 0));
    }

    public void connect(DeviceIdentity device) {
        logger.debug("connect(): " + device.getName());

        // Message.getData creates the bundle if the message has none, so the device is put
        // straight in under the "device" key for the service to read.
        Message msg = Message.obtain(null, EventType.CONNECT.getCode(), 0, 0);
        Bundle bundle = msg.getData();
        bundle.putParcelable("device", device);
        sendMessage(msg);
    }

    /**
     * Open the sensors screen.
     */
    private void onSettingsClicked(View view) {
        // The button that leads here is visible and enabled only when the stored sensors flag is
        // set.
        startActivity(new Intent(this, SensorActivity.class));
    }

    @Override
    public void onDeviceSelected(DeviceIdentity device) {
        connect(device);
    }

    @Override
    public void showInactiveReason(String reason) {
        // A connection that is down or failed replaces the caller's reason with the no-connection
        // text. A live connection with no manager state yet gets the not-initialized text.
        // Otherwise the passed reason is shown unchanged.
        if (connectionState == ConnectionState.DISCONNECTED
                || connectionState == ConnectionState.CONNECT_ERROR
                || connectionState == ConnectionState.DISCONNECT_ERROR
                || connectionState == ConnectionState.WRITE_ERROR
                || connectionState == ConnectionState.NOT_AUTHENTICATED) {

            reason = getString(R.string.no_bluetooth_connection);
        } else if (managerState == null) {
            reason = getString(R.string.remote_device_not_initialized);
        }
        if (reason != null) {
            locationFlowHelper.showInactivityDialog(this, reason);
        } else {
            logger.error("Inactivity reason shouldn't be null!");
        }
    }

    @Override
    public void onOutputCommand(EventType requestCode) {
        // Only the event type's code is sent, with no extra data.
        sendMessage(Message.obtain(null, requestCode.getCode(), 0, 0));
    }

    //endregion

    //region Event Management

    @Override
    public void onManagerInternalState(
            boolean storageMode,
            boolean outputsDisabled,
            boolean lowVoltageMode,
            boolean batteryPresent) {
        logger.debug("onManagerInternalState.storageMode:       " + storageMode);
        logger.debug("onManagerInternalState.isOutputsDisabled: " + outputsDisabled);
        logger.debug("onManagerInternalState.isLowVoltageMode:  " + lowVoltageMode);
        logger.debug("onManagerInternalState.isBatteryPresent:  " + batteryPresent);

        // The first event of this kind creates the state with the five source flags false, until
        // onManagerStateChanged sets them. The constructor takes lowVoltageMode before
        // outputsDisabled, the reverse of this method's parameter order.
        if (managerState == null) {
            managerState =
                    new ManagerState(
                            storageMode,
                            lowVoltageMode,
                            outputsDisabled,
                            batteryPresent,
                            false,
                            false,
                            false,
                            false,
                            false
                    );
        } else {
            managerState.setStorageMode(storageMode);
            managerState.setLowVoltageMode(lowVoltageMode);
            managerState.setOutputsDisabled(outputsDisabled);
            managerState.setBatteryPresent(batteryPresent);
        }
        // The evaluator and the battery health fragment both read this same ManagerState object,
        // which later events change in place.
        outputStateStore.setSource(managerState);
        // Data arriving before the fragment is initialized is not queued; the next event sends the
        // whole store again.
        if (batteryHealthFragment.isInitialized()) {
            batteryHealthFragment.setData(currentStore, managerState, true);
        }

        updateControls();
    }

    private void updateControls() {
        // Passes the whole evaluator, so the fragment redraws from the full current state rather
        // than from the single output that changed.
        controlsFragment.updateState(outputStateStore);
    }

    @Override
    public void onManagerStateChanged(
            boolean isAcMainConnected,
            boolean isAuxPresent,
            boolean isAuxInUse,
            boolean isSolarPresent,
            boolean isSolarInUse) {
        logger.debug("onManagerInternalState.isAcMainConnected: " + isAcMainConnected);
        logger.debug("onManagerInternalState.isAuxPresent:      " + isAuxPresent);
        logger.debug("onManagerInternalState.isAuxInUse:        " + isAuxInUse);
        logger.debug("onManagerInternalState.isSolarPresent:    " + isSolarPresent);
        logger.debug("onManagerInternalState.isSolarInUse:      " + isSolarInUse);

        if (managerState == null) {
            // If this event arrives first, the four internal flags start as true until
            // onManagerInternalState sets them through the setters.
            managerState =
                    new ManagerState(
                            true,
                            true,
                            true,
                            true,
                            isAcMainConnected,
                            isAuxPresent,
                            isAuxInUse,
                            isSolarPresent,
                            isSolarInUse
                    );
        } else {
            managerState.setAcMainConnected(isAcMainConnected);
            managerState.setAuxPresent(isAuxPresent);
            managerState.setAuxInUse(isAuxInUse);
            managerState.setSolarPresent(isSolarPresent);
            managerState.setSolarInUse(isSolarInUse);
        }
        outputStateStore.setSource(managerState);
        if (batteryHealthFragment.isInitialized()) {
            batteryHealthFragment.setData(currentStore, managerState, true);
        }

        updateControls();
    }

    @Override
    public void onOutputStateChanged(int id, boolean state, int current) {
        logger.debug("onOutputStateChanged: " + id + ", state: " + state + ", current: " + current);
        handleOutputChange(id, state);
    }

    private void handleOutputChange(int id, boolean value) {
        // Light outputs fall into three groups listed in resource arrays. After a value is stored,
        // the controls are redrawn only when that group's uniform check passes; otherwise the
        // method returns without a redraw.
        if (isLightButtonOutput(id)) {
            if (isLightButton2Output(id, R.array.light_btn_1_outputs)) {
                outputStateStore.setTankOneValue(id, value);
                if (!outputStateStore.isTankOneUniform()) {
                    return;
                }
            } else if (isLightButton2Output(id, R.array.light_btn_2_outputs)) {
                outputStateStore.setTankTwoValue(id, value);
                if (!outputStateStore.isTankTwoUniform()) {
                    return;
                }
            } else {
                // isLightButtonOutput matched and the first two groups did not, so the id belongs
                // to the third group.
                outputStateStore.setTankThreeValue(id, value);
                if (!outputStateStore.isTankThreeUniform()) {
                    return;
                }
            }
        } else if (isWaterPumpOutput(id)) {
            // The pump and heater pass on the reported value, while the slider and awning outputs
            // set their flag to true whatever value was reported.
            outputStateStore.setSecondary(true, value);
        } else if (isWaterHeaterOutput(id)) {
            outputStateStore.setPrimary(true, value);
        } else if (isSliderOutput(id)) {
            outputStateStore.setStorageEnabled(true);
        } else if (isAwningOutput(id)) {
            outputStateStore.setLowVoltageEnabled(true);
        } else {
            // Ids in none of the groups change nothing and skip the redraw.
            return;
        }

        updateControls();
    }

    private boolean isLightButtonOutput(int id) {
        // Checks the three arrays in order and stops at the first match.
        boolean result = isLightButton2Output(id, R.array.light_btn_1_outputs);
        if (!result) {
            result = isLightButton2Output(id, R.array.light_btn_2_outputs);
            if (!result) {
                result = isLightButton2Output(id, R.array.light_btn_3_outputs);
            }
        }
        return result;
    }

    private boolean isLightButton2Output(int id, int categoryId) {
        boolean result = false;
        // Scans the resource array in order. For example, for id 7 and an array holding {3, 7}, it
        // stops at the second element and returns true. The array is read from resources on every
        // call.
        for (int i : getResources().getIntArray(categoryId)) {
            if (i == id) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isWaterPumpOutput(int id) {
        // Each of these comparisons reads the output id from an integer resource on every call.
        return id == getResources().getInteger(R.integer.water_pump_output);
    }

    private boolean isWaterHeaterOutput(int id) {
        return id == getResources().getInteger(R.integer.water_heater_output);
    }

    private boolean isSliderOutput(int id) {
        return id == getResources().getInteger(R.integer.slider_output);
    }

    private boolean isAwningOutput(int id) {
        return id == getResources().getInteger(R.integer.awning_output);
    }

    @Override
    public void onOutputCurrentChanged(int id, boolean state, int current) {
        logger.debug("onOutputCurrentChanged: "
                + id + ", "
                + "state: " + state + ", "
                + "current: " + current);
        // The new current is stored by output id, and the whole bank is copied into currentStore
        // before the fragment is refreshed. The state part of the event then takes the same path
        // as onOutputStateChanged.
        outputCurrentStore.setRegister(id, current);
        currentStore.setRegisters(outputCurrentStore);
        if (batteryHealthFragment.isInitialized()) {
            batteryHealthFragment.setData(currentStore, managerState, true);
        }

        logger.debug("onOutputStateChanged: "
                + id + ", "
                + "state: " + state + ", "
                + "current: " + current);
        handleOutputChange(id, state);
    }

    @Override
    public void onConnectionChanged() {
        logger.debug("CSCH.Thread: " + Thread.currentThread().toString());

        // Same rule as checkConnectionState: only the first device counts, and a null list means
        // DISCONNECTED.
        List<DeviceStatus> connectedDevices = ConnectionManager
                .getInstance()
                .getConnectedDevices();
        ConnectionState state;
        if (connectedDevices != null) {
            logger.debug("CSCH("
                    + connectedDevices.get(0).getAddress()
                    + "): "
                    + connectedDevices.get(0).getState()
            );
            state = connectedDevices.get(0).getState();
        } else {
            logger.debug("CSCH(NULL): DISCONNECTED");
            state = ConnectionState.DISCONNECTED;
        }
        applyConnectionState(state);
    }

    /**
     * Apply the current connection state.
     */
    private void applyConnectionState(ConnectionState state) {
        // Stored before the UI work, so showInactiveReason sees the new state.
        connectionState = state;
        // Every state other than AUTHENTICATED, including the states passed through while
        // connecting, clears the controls, tanks, battery and temperature, so no old values stay
        // on screen.
        if (ConnectionState.AUTHENTICATED != state) {
            logger.debug("The connection state is " + state);
            controlsFragment.resetButtons();
            waterTanksView.clearLevels();
            batteryHealthFragment.resetDisplay();
            batteryView.showUninitialized();
            batteryView.setBatteryLevel(0);
            locationFlowHelper.hidePairingInfoDialog();
            temperatureFragment.hideTemperature();
        }
        // AUTHENTICATING shows the pairing info; REAUTHENTICATING and AUTHENTICATED hide it.
        if (state == ConnectionState.AUTHENTICATING) {
            locationFlowHelper.showPairingInfoDialog();
        } else if (state == ConnectionState.REAUTHENTICATING) {
            locationFlowHelper.hidePairingInfoDialog();
        } else if (state == ConnectionState.AUTHENTICATED) {
            locationFlowHelper.hidePairingInfoDialog();
            temperatureFragment.showTemperature();
            // Requests a full state refresh as soon as authentication completes.
            requestOverallState();
        } else if (state == ConnectionState.DISCONNECTED) {
            batteryHealthFragment.resetDisplay();
        }
        // The icon update also sets the authenticated flag that the idle timer reads.
        applyConnectionIcon(state);
    }

    @Override
    public void onDevicesChanged(List<DeviceIdentity> discoveredDevices) {
        // The list is updated only while the scan dialog is open. Removal goes through the
        // iterator, so the caller's list is changed as well.
        if (locationFlowHelper.isScanDevicesDialogShowing()) {
            Iterator<DeviceIdentity> iter = discoveredDevices.iterator();
            while (iter.hasNext()) {
                DeviceIdentity deviceIdentity = iter.next();
                // Devices whose address starts with "XN" or "YN" are left out of the list shown to
                // the user.
                if (deviceIdentity.getAddress().startsWith("XN")
                        || deviceIdentity.getAddress().startsWith("YN")) {
                    logger.debug("Removing device " + deviceIdentity.getAddress());
                    iter.remove();
                }
            }
            locationFlowHelper.getScanDevicesFragment().setDevices(discoveredDevices);
        }
    }

    @Override
    public void onTemperature(int sensorIndex, int temperature) {
        logger.debug("onTemperature(" + sensorIndex + "): " + temperature);
        // Kept so that notifyTemperature can replay the last reading.
        temperatureSensorIndex = sensorIndex;
        temperatureValue = temperature;
        // Index 1 goes to the first slot; every other index goes to the second.
        if (sensorIndex == 1) {
            temperature1 = temperature;
        } else {
            temperature2 = temperature;
        }
        if (temperatureFragment.isInitialized()) {
            temperatureFragment.setTemperatures(temperature1, temperature2, true);
        }
        int visibility;
        Integer displayedTemperature = null;
        // The text shows the first sensor when its reading is valid, otherwise the second, and is
        // hidden when neither is valid. The value is converted to degrees, then formatted in the
        // stored temperature scale.
        if (Temperatures.isValidTemperature(temperature1)) {
            displayedTemperature = Temperatures.toDegrees(temperature1);
        } else if (Temperatures.isValidTemperature(temperature2)) {
            displayedTemperature = Temperatures.toDegrees(temperature2);
        }
        TextView temperatureText = findViewById(R.id.iv_temperature_txt);
        if (displayedTemperature != null) {
            temperatureText.setText(TemperatureKt.formatTemperature(displayedTemperature, temperatureUnits.getTemperatureScale()));
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        temperatureText.setVisibility(visibility);
    }

    @Override
    public void onSensorsAvailable(boolean available) {
        logger.debug("Sensors are available?" + available);
        // Stored so that onStart can set the button correctly on the next visit without waiting
        // for this event.
        sensorSettings.setShowSensors(available);
        sensorsButton.setVisibility(available
                ? View.VISIBLE
                : View.GONE);
        sensorsButton.setEnabled(available);
        ((ViewGroup) sensorsButton.getParent()).forceLayout();
    }

    @Override
    public void onShuntAttentionChanged(boolean attentionStateChanged, boolean alarmOn) {
        shuntAttentionView.setVisibility(BooleanLogic.andNot(attentionStateChanged, alarmOn)
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void onTanksLevels(int tank1, int tank2, int tank3, int tank4, int tank5, int tank6, int tank7, int tank8) {
        logger.debug("onTanksLevels(1): " + tank1);
        logger.debug("onTanksLevels(2): " + tank2);
        logger.debug("onTanksLevels(3): " + tank3);
        logger.debug("onTanksLevels(4): " + tank4);
        logger.debug("onTanksLevels(5): " + tank5);
        logger.debug("onTanksLevels(6): " + tank6);
        logger.debug("onTanksLevels(7): " + tank7);
        logger.debug("onTanksLevels(8): " + tank8);
        // Tank N goes to tankNPosition, as its title, type and visibility do. tank5 to tank8 are
        // only logged.
        waterTanksView.setWaterLevel(tank1Position, tank1);
        waterTanksView.setWaterLevel(tank2Position, tank2);
        waterTanksView.setWaterLevel(tank3Position, tank3);
        waterTanksView.setWaterLevel(tank4Position, tank4);
    }

    @Override
    public void onBmVersion(String version) {
        // The version is applied only while the About dialog is showing; otherwise it is dropped.
        if (locationFlowHelper.isAboutDialogShowing()) {
            locationFlowHelper.getAboutDialog().setBmVersion(version);
        }
    }

    @Override
    public void onChargeLevel(int value) {
        logger.debug("onChargeLevel: " + value);
        batteryView.setBatteryLevel(value);
    }

    public void onBatteryStatus(int value) {
    }

    @Override
    public void onBatteryChargeVoltage(int value) {
    }

    @Override
    public void onOverallStateFetched() {
    }

    @Override
    public void onSolarCurrent(int value) {
        logger.debug("onSolarCurrent: " + value);
        // Slots 1 to 6 take, in order, the solar, aux, total and battery currents, the battery
        // voltage and the estimated capacity; each event rewrites one slot and sends the whole
        // store again.
        currentStore.setSlot1(value);
        if (batteryHealthFragment.isInitialized()) {
            batteryHealthFragment.setData(currentStore, managerState, true);
        }
    }

    @Override
    public void onAuxCurrent(int value) {
        logger.debug("onAuxCurrent: " + value);
        currentStore.setSlot2(value);
        if (batteryHealthFragment.isInitialized()) {
            batteryHealthFragment.setData(currentStore, managerState, true);
        }
    }

    @Override
    public void onTotalCurrent(int value) {
        logger.debug("onTotalCurrent: " + value);
        currentStore.setSlot3(value);
        if (batteryHealthFragment.isInitialized()) {
            batteryHealthFragment.setData(currentStore, managerState, true);
        }
    }

    @Override
    public void onBatteryCurrent(int value) {
        logger.debug("onBatteryCurrent: " + value);
        currentStore.setSlot4(value);
        if (batteryHealthFragment.isInitialized()) {
            batteryHealthFragment.setData(currentStore, managerState, true);
        }

        // The battery current also drives the battery view directly.
        batteryView.setBatteryCurrent(value);
    }

    @Override
    public void onBatteryVoltage(int value) {
        logger.debug("onBatteryVoltage: " + value);
        currentStore.setSlot5(value);
        if (batteryHealthFragment.isInitialized()) {
            batteryHealthFragment.setData(currentStore, managerState, true);
        }
    }

    @Override
    public void onTimeToDischarge(int value) {
        logger.debug("onTimeToDischarge: " + value);
        batteryView.setTimeToDischarge(value);
    }

    @Override
    public void onEstimatedBatteryCapacity(int value) {
        logger.debug("onEstimatedBatteryCapacity: " + value);
        currentStore.setSlot6(value);
        if (batteryHealthFragment.isInitialized()) {
            batteryHealthFragment.setData(currentStore, managerState, true);
        }
    }

    @Override
    public void onAllowCommonAppSettings(boolean allowed) {
        sensorSettings.setAllowCommonAppSettingsUsage(allowed);
    }

    /**
     * Refresh the tanks and the battery health fragment.
     */
    private void refreshState() {
        // Runs on every onResume: the tank settings first, then the battery health fragment.
        loadSettings();
        refreshBatteryHealthFragment();
    }

    /**
     * Apply the stored tank titles, water types and visibility to the tank view.
     */
    private void loadSettings() {
        TankManager tankManager = TankManager.getInstance();
        applyTankTitles(tankManager);
        applyTankWaterTypes(tankManager);
        applyTankVisibility(tankManager);
    }

    private CleaningState toCleaningState(WaterType type) {
        // Any type other than CLEAN_WATER, null included, is shown as DIRTY.
        if (type == WaterType.CLEAN_WATER) {
            return CleaningState.CLEAN;
        } else {
            return CleaningState.DIRTY;
        }
    }

    @Override
    public void onRatedBatteryCapacity(int value) {
        logger.debug("onRatedBatteryCapacity: " + value);
        // Stored in TankManager rather than shown on this screen.
        TankManager.getInstance().setBatteryCapacity(value);
    }

    @Override
    public void onControlDeviceDiscovered(boolean discovered) {
        logger.debug("onControlDeviceDiscovered: " + discovered);
        // Enables or disables the outputs in the evaluator as a whole, then redraws the controls.
        outputStateStore.setOutputsEnabled(discovered);
        updateControls();
    }

    @Override
    public void onBatteryProfile(int value) {
        // Only logged; BatteryType.fromCode is used just for the log text.
        logger.debug("onBatteryProfile: "
                + value
                + "("
                + BatteryType.fromCode(value)
                + ")");
    }

    @Override
    public void onBatteryProfileAvailability(BatteryProfileAvailabilityEvent result) {
    }

    @Override
    public void onErrorMessage(ErrorMessage errorMessage) {

    }

    public void onBatteryVoltageRequested() {
        requestBatteryVoltage();
    }

    @Override
    public void onRequestDeviceInfo() {
        sendMessage(Message.obtain(null, EventType.REQUEST_DEVICE_INFO.getCode(), 0, 0));
    }

    @Override
    public void onCancelDeviceInfoRequest() {
        sendMessage(Message.obtain(null, EventType.CANCEL_DEVICE_INFO_REQUEST.getCode(), 0, 0));
    }

    /**
     * Request all information possible from the BM device.
     */
    private void requestOverallState() {
        // Also sent from onServiceConnected and on reaching AUTHENTICATED.
        sendMessage(Message.obtain(null, EventType.REQUEST_OVERALL_STATE.getCode(), 0, 0));
    }

    /**
     * Request the battery voltage information from the BM.
     */
    private void requestBatteryVoltage() {
        sendMessage(Message.obtain(null, EventType.REQUEST_BATTERY_VOLTAGE.getCode(), 0, 0));
    }
    //endregion

    //endregion

    //region Helper Methods

    private void sendMessage(Message msg) {
        // Messages sent while unbound are dropped without error; a RemoteException is printed, and
        // that message is lost.
        if (messenger != null) {
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Apply the appropriate connection icon based on the passed state.
     *
     * @param state the connection state to apply.
     */
    private void applyConnectionIcon(ConnectionState state) {
        // The icon shape comes from connectionIconRes and its tint from
        // ConnectionIndicator.colorForState; the DrawableCompat wrapper is what setTint is applied
        // to.
        Drawable connectionIcon = ColorUtils.getDrawable(this, connectionIconRes(state));
        Drawable wrappedDrawable = DrawableCompat.wrap(connectionIcon);
        DrawableCompat.setTint(wrappedDrawable, ColorUtils.getColor(this, ConnectionIndicator.colorForState(state)));
        bluetoothLogoView.setImageDrawable(wrappedDrawable);

        // The authenticated flag is set here, from the same state that picks the icon.
        if (state == ConnectionState.AUTHENTICATED) {
            authenticated = true;
            // Starts the idle timer only when none has ever been created; later timers come from
            // touches, onStart and onActivityResult.
            if (timeoutSubscription == null) {
                scheduleTimeout();
            }
        } else {
            authenticated = false;
        }
    }

    private int connectionIconRes(ConnectionState state) {
        // CONNECTING, AUTHENTICATING, REAUTHENTICATING and CONNECTED show the connecting icon,
        // AUTHENTICATED shows the connected icon, and every other state keeps the plain one.
        int resource = R.drawable.ic_bluetooth;
        switch (state) {
            case CONNECTING:
            case AUTHENTICATING:
            case REAUTHENTICATING:
            case CONNECTED:
                resource = R.drawable.ic_bluetooth_connecting;
                break;

            case AUTHENTICATED:
                resource = R.drawable.ic_bluetooth_connected;
                break;

            default:
                break;
        }
        return resource;
    }

    private void applyTankTitles(TankManager tankManager) {
        // Tank N from TankManager goes to the tankNPosition slot, the same mapping that the level
        // and visibility calls use.
        waterTanksView.setTankTitle(tank1Position, tankManager.getTankOne().getName());
        waterTanksView.setTankTitle(tank2Position, tankManager.getTankTwo().getName());
        waterTanksView.setTankTitle(tank3Position, tankManager.getTankThree().getName());
        waterTanksView.setTankTitle(tank4Position, tankManager.getTankFour().getName());
    }

    private void applyTankWaterTypes(TankManager tankManager) {
        waterTanksView.setTankType(tank1Position, toCleaningState(tankManager.getTankOne().getType()));
        waterTanksView.setTankType(tank2Position, toCleaningState(tankManager.getTankTwo().getType()));
        waterTanksView.setTankType(tank3Position, toCleaningState(tankManager.getTankThree().getType()));
        waterTanksView.setTankType(tank4Position, toCleaningState(tankManager.getTankFour().getType()));
    }

    private void applyTankVisibility(TankManager tankManager) {
        boolean tank1Visible = tankManager.isTankOneShown();
        boolean tank2Visible = tankManager.isTankTwoShown();
        boolean tank3Visible = tankManager.isTankThreeShown();
        boolean tank4Visible = tankManager.isTankFourShown();
        waterTanksView.setTankVisible(tank1Position, tank1Visible);
        waterTanksView.setTankVisible(tank2Position, tank2Visible);
        waterTanksView.setTankVisible(tank3Position, tank3Visible);
        waterTanksView.setTankVisible(tank4Position, tank4Visible);
        // The whole container is hidden only when all four tanks are hidden; a single visible tank
        // keeps it shown.
        boolean hideTankContainer = !tank1Visible
                && !tank2Visible
                && !tank3Visible
                && !tank4Visible;
        findViewById(R.id.water_tanks_home_container)
                .setVisibility(hideTankContainer
                        ? View.GONE
                        : View.VISIBLE);
    }

    private void initOutputStores() {
        // Each group is sized by the length of its resource array, the same arrays that
        // handleOutputChange matches ids against.
        outputStateStore = new StatusEvaluator(
                getResources().getIntArray(R.array.light_btn_1_outputs).length,
                getResources().getIntArray(R.array.light_btn_2_outputs).length,
                getResources().getIntArray(R.array.light_btn_3_outputs).length);
        outputCurrentStore = new RegisterBank();
        currentStore = new TankCounters();
    }

    private void notifyTemperature(Integer sensorIndex, Integer temperature) {
        // Replays only a complete reading; if either value is null, nothing is shown.
        if (sensorIndex != null && temperature != null) {
            onTemperature(sensorIndex, temperature);
        }
    }

    /**
     * Bundle keys for the lock flags saved across recreation; LOCK_SCREEN_PENDING uses the same
     * string as the launch intent extra read in onCreate.
     */
    private static class StateKey {

        static final String BEHIND_ANOTHER_ACTIVITY = "behindAnotherActivity";
        static final String LOCKED = "lock";
        static final String LOCK_SCREEN_PENDING = "enqueueLockScreen";

    }
    //endregion

}
