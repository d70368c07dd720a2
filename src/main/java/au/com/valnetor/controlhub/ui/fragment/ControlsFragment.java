/*
 * Hosts the output control buttons (battery, three lights, water heater, water pump) and two
 * slide-out buttons. Taps become EventType commands for the hosting activity, which must implement
 * ControlsListener. A tap on an active button sends a command, puts the button in a waiting state
 * and posts a 10 s timeout that restores it if no status update arrives first. updateState maps
 * each FlagState from a StatusEvaluator onto a button's enabled, active and selected state, and
 * each such setter cancels that button's pending timeout. Slide-out buttons repeat commands while
 * held, through RepeatTouchListener instead of click listeners.
 */
package au.com.valnetor.controlhub.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import au.com.valnetor.controlhub.message.EventType;
import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.storage.status.FlagState;
import au.com.valnetor.controlhub.storage.status.StatusEvaluator;
import au.com.valnetor.controlhub.ui.controls.RepeatController;
import au.com.valnetor.controlhub.ui.controls.RepeatTouchListener;
import au.com.valnetor.controlhub.ui.widget.ActivableImageButton;
import au.com.valnetor.jhub.mobile.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlsFragment extends Fragment {

    private static final Logger logger = LoggerFactory.getLogger(ControlsFragment.class);

    /**
     * The host activity, set in onAttach and cleared in onDetach; every use checks it for null.
     */
    private ControlsListener listener;
    private ActivableImageButton batteryButton;
    private ActivableImageButton light1Button;
    private ActivableImageButton light2Button;
    private ActivableImageButton light3Button;
    private ActivableImageButton waterHeaterButton;
    private ActivableImageButton waterPumpButton;
    /**
     * Touch listeners for the two slide-out buttons, built in setupSliders and reattached or
     * cancelled by setSliderState.
     */
    private RepeatTouchListener extendSliderTouch;
    private RepeatTouchListener retractSliderTouch;
    private ActivableImageButton retractButton;
    private ActivableImageButton extendButton;
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so the
     * timeout tasks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * These fields hold the most recently posted timeout for each button. A state setter removes
     * that task so the timeout does not override a real status update. A newer tap replaces the
     * field, so only the latest task can be removed through it.
     */
    private BatteryTimeoutTask batteryTimeout;
    private WaterPumpTimeoutTask waterPumpTimeout;
    private WaterHeaterTimeoutTask waterHeaterTimeout;
    private LightTimeoutTask light1Timeout;
    private LightTimeoutTask light2Timeout;
    private LightTimeoutTask light3Timeout;

    /**
     * Click handler for active buttons. The command is chosen from the button's selection before
     * the tap. That same selection is stored in the timeout task, so if no update comes within
     * 10000 ms the button returns to the selection it had when tapped.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            logger.debug("on " + buttonLabel(v.getId()) + " button click normal");

            EventType command = null;

            switch (v.getId()) {
                case R.id.btn_battery:
                    // For the battery the mapping runs the other way from the other buttons: an
                    // unselected button sends BATTERY_LOADS_OFF and a selected one sends
                    // BATTERY_LOADS_ON.
                    command = !v.isSelected() ? EventType.BATTERY_LOADS_OFF : EventType.BATTERY_LOADS_ON;
                    logger.debug("waiting state is set for the battery");
                    batteryTimeout = new BatteryTimeoutTask(v.isSelected());
                    handler.postDelayed(batteryTimeout, 10000);
                    break;

                case R.id.btn_water_pump:
                    command = v.isSelected() ? EventType.WATER_PUMP_ONE_OFF : EventType.WATER_PUMP_ONE_ON;
                    logger.debug("waiting state is set for the water pump");
                    waterPumpTimeout = new WaterPumpTimeoutTask(v.isSelected());
                    handler.postDelayed(waterPumpTimeout, 10000);
                    break;

                case R.id.btn_water_heater:
                    command = v.isSelected() ? EventType.WATER_HEATER_OFF : EventType.WATER_HEATER_ON;
                    logger.debug("waiting state is set for the water heater");
                    waterHeaterTimeout = new WaterHeaterTimeoutTask(v.isSelected());
                    handler.postDelayed(waterHeaterTimeout, 10000);
                    break;

                case R.id.btn_lights_1:
                    command = v.isSelected() ? EventType.LIGHTS_1_OFF : EventType.LIGHTS_1_ON;
                    logger.debug("waiting state is set for the light 1");
                    // The new light task receives the task it replaces, read from the field before
                    // the field is overwritten.
                    light1Timeout = new LightTimeoutTask(v.isSelected(), light1Button, light1Timeout);
                    handler.postDelayed(light1Timeout, 10000);
                    break;
                case R.id.btn_lights_2:
                    command = v.isSelected() ? EventType.LIGHTS_2_OFF : EventType.LIGHTS_2_ON;
                    logger.debug("waiting state is set for the light 2");
                    light2Timeout = new LightTimeoutTask(v.isSelected(), light2Button, light2Timeout);
                    handler.postDelayed(light2Timeout, 10000);
                    break;
                case R.id.btn_lights_3:
                    command = v.isSelected() ? EventType.LIGHTS_3_OFF : EventType.LIGHTS_3_ON;
                    logger.debug("waiting state is set for the light 3");
                    light3Timeout = new LightTimeoutTask(v.isSelected(), light3Button, light3Timeout);
                    handler.postDelayed(light3Timeout, 10000);
                    break;
            }

            // An id outside the switch leaves command null, so nothing is sent, but the waiting
            // state below is still set.
            if (command != null) {
                dispatchCommand(command);
            }

            ((ActivableImageButton) v).setWaitingState(true);
        }
    };

    /**
     * Click handler swapped in for buttons that are not active. It sends no command and only
     * passes the button's stored inactivity reason to the host.
     */
    private View.OnClickListener inactiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            logger.debug("on " + buttonLabel(v.getId()) + " button click while inactive");

            String reason = ((ActivableImageButton) v).getInactivityReason();

            if (listener != null) {
                listener.showInactiveReason(reason);
            }
        }
    };

    /**
     * Maps an operating mode to its message. Any other mode returns null, which then becomes the
     * button's inactivity reason.
     */
    private String getReasonText(StatusEvaluator.OperatingMode mode) {
        int resourceId;
        switch (mode) {
            case LOW_VOLTAGE_MODE:
                resourceId = R.string.low_voltage_on;
                break;
            case BATTERY_ISOLATION_MODE:
                resourceId = R.string.battery_isolation_mode_on;
                break;
            case OUTPUTS_DISABLED_MODE:
                resourceId = R.string.output_disabled_mode_on;
                break;
            case STORAGE_MODE:
                resourceId = R.string.storage_mode_on;
                break;
            case AUX_PRESENTED:
                resourceId = R.string.aux_presented;
                break;
            default:
                return null;
        }

        return getString(resourceId);
    }

    /**
     * Sends through the host when one is attached; commands issued while detached are dropped.
     */
    private void dispatchCommand(EventType command) {
        if (listener != null) {
            listener.onOutputCommand(command);
        }
    }

    /**
     * Each button starts on the active click handler; updateState may switch it later.
     */
    private void bindButtons(View rootView) {
        batteryButton = (ActivableImageButton) rootView.findViewById(R.id.btn_battery);
        batteryButton.setOnClickListener(buttonClickListener);
        light1Button = (ActivableImageButton) rootView.findViewById(R.id.btn_lights_1);
        light1Button.setOnClickListener(buttonClickListener);
        light2Button = (ActivableImageButton) rootView.findViewById(R.id.btn_lights_2);
        light2Button.setOnClickListener(buttonClickListener);
        light3Button = (ActivableImageButton) rootView.findViewById(R.id.btn_lights_3);
        light3Button.setOnClickListener(buttonClickListener);
        waterHeaterButton = (ActivableImageButton) rootView.findViewById(
                R.id.btn_water_heater);
        waterHeaterButton.setOnClickListener(buttonClickListener);
        waterPumpButton = (ActivableImageButton) rootView.findViewById(R.id.btn_water_pump);
        waterPumpButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Must run after bindButtons, because each exclusion array holds the other button fields,
     * which would otherwise be null. Both slider buttons are found before either listener is built
     * for the same reason. The start delay and repeat interval come from integer resources.
     */
    private void setupSliders(View rootView) {

        int startDelay = getResources().getInteger(R.integer.delay_before_relay_control_activation);
        int interval = getResources().getInteger(R.integer.interval_between_relay_control_activation);

        retractButton = (ActivableImageButton) rootView.findViewById(R.id.btn_slider_retract);
        extendButton = (ActivableImageButton) rootView.findViewById(R.id.btn_slider_extend);

        // Each controller forwards repeated commands to dispatchCommand, so held presses are
        // dropped while no host is attached.
        RepeatController retractSliderRepeatController = new RepeatController(
                this::dispatchCommand);
        RepeatController extendSliderRepeatController = new RepeatController(
                this::dispatchCommand);

        // Each listener is given every other control button, including the opposite slider, but
        // not its own.
        retractSliderTouch =
                new RepeatTouchListener(
                        R.id.btn_slider_retract,
                        startDelay,
                        interval,
                        retractSliderRepeatController,
                        new ActivableImageButton[]{extendButton, batteryButton, light1Button, light2Button,
                                light3Button, waterHeaterButton, waterPumpButton});

        extendSliderTouch =
                new RepeatTouchListener(
                        R.id.btn_slider_extend,
                        startDelay,
                        interval,
                        extendSliderRepeatController,
                        new ActivableImageButton[]{retractButton, batteryButton, light1Button, light2Button,
                                light3Button, waterHeaterButton, waterPumpButton});

        retractButton.setOnTouchListener(retractSliderTouch);
        extendButton.setOnTouchListener(extendSliderTouch);
    }

    /**
     * Used only for log text. An id not listed throws RuntimeException, so any new button wired to
     * either click handler needs a case here.
     */
    private String buttonLabel(int id) {
        switch (id) {
            case R.id.btn_battery:
                return "Battery";
            case R.id.btn_awning_retract:
                return "Awning In";
            case R.id.btn_awning_extend:
                return "Awning Out";
            case R.id.btn_lights_1:
                return "Light 1";
            case R.id.btn_lights_2:
                return "Light 2";
            case R.id.btn_lights_3:
                return "Light 3";
            case R.id.btn_slider_retract:
                return "Slider In";
            case R.id.btn_slider_extend:
                return "Slider Out";
            case R.id.btn_water_heater:
                return "Water Heater";
            case R.id.btn_water_pump:
                return "Water Pump";
            default:
                throw new RuntimeException("Unknown button id.");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_controls, container, false);

        bindButtons(view);
        setupSliders(view);

        return view;
    }

    /**
     * Puts every button in the enabled, not active, not selected state, so each gets the inactive
     * click handler. Pending light, battery, heater and pump timeouts are cancelled, and the
     * slider touch listeners are cancelled.
     */
    public void resetButtons() {
        setBatteryButtonState(true, false, false);
        setSliderState(true, false);
        setLightButtonState(light1Button, light1Timeout, true, false, false);
        setLightButtonState(light2Button, light2Timeout, true, false, false);
        setLightButtonState(light3Button, light3Timeout, true, false, false);
        setWaterHeaterButtonState(true, false, false);
        setWaterPumpButtonState(true, false, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ControlsListener) {
            listener = (ControlsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement " +
                    ControlsListener.class.getSimpleName());
        }
    }

    /**
     * For each FlagState, flag one is enabled, flag two is active and flag three is selected. When
     * a button is enabled but not active, its reason is set after the state setter: the secondary
     * mode for the battery, the mode with aux for the sliders and the current mode for the rest.
     * Example: flags (true, false, x) for lights1 leave light 1 inactive, and tapping it shows the
     * current mode's message.
     */
    public void updateState(StatusEvaluator statusEvaluator) {
        FlagState battery = statusEvaluator.getOutputStatus();
        setBatteryButtonState(battery.isFlagOne(), battery.isFlagTwo(), battery.isFlagThree());
        if (battery.isFlagOne() && !battery.isFlagTwo()) {
            batteryButton.setInactiveWithReason(
                    getReasonText(statusEvaluator.getSecondaryMode()));
        }

        FlagState outputs = statusEvaluator.getEnabledStatus();
        setSliderState(outputs.isFlagOne(), outputs.isFlagTwo());
        if (outputs.isFlagOne() && !outputs.isFlagTwo()) {
            retractButton.setInactiveWithReason(
                    getReasonText(statusEvaluator.getModeWithAux()));
            extendButton.setInactiveWithReason(
                    getReasonText(statusEvaluator.getModeWithAux()));
        }

        FlagState lights1 = statusEvaluator.evaluateTankOne();
        setLightButtonState(light1Button, light1Timeout, lights1.isFlagOne(), lights1.isFlagTwo(),
                lights1.isFlagThree());
        if (lights1.isFlagOne() && !lights1.isFlagTwo()) {
            light1Button.setInactiveWithReason(
                    getReasonText(statusEvaluator.getCurrentMode()));
        }

        FlagState lights2 = statusEvaluator.evaluateTankTwo();
        setLightButtonState(light2Button, light2Timeout, lights2.isFlagOne(), lights2.isFlagTwo(),
                lights2.isFlagThree());
        if (lights2.isFlagOne() && !lights2.isFlagTwo()) {
            light2Button.setInactiveWithReason(
                    getReasonText(statusEvaluator.getCurrentMode()));
        }

        FlagState lights3 = statusEvaluator.evaluateTankThree();
        setLightButtonState(light3Button, light3Timeout, lights3.isFlagOne(), lights3.isFlagTwo(),
                lights3.isFlagThree());
        if (lights3.isFlagOne() && !lights3.isFlagTwo()) {
            light3Button.setInactiveWithReason(
                    getReasonText(statusEvaluator.getCurrentMode()));
        }

        FlagState primary1 = statusEvaluator.getPrimaryStatus();
        setWaterHeaterButtonState(primary1.isFlagOne(), primary1.isFlagTwo(),
                primary1.isFlagThree());
        if (primary1.isFlagOne() && !primary1.isFlagTwo()) {
            waterHeaterButton.setInactiveWithReason(
                    getReasonText(statusEvaluator.getCurrentMode()));
        }

        FlagState primary2 = statusEvaluator.getSecondaryStatus();
        setWaterPumpButtonState(primary2.isFlagOne(), primary2.isFlagTwo(), primary2.isFlagThree());
        if (primary2.isFlagOne() && !primary2.isFlagTwo()) {
            waterPumpButton.setInactiveWithReason(
                    getReasonText(statusEvaluator.getCurrentMode()));
        }
    }

    /**
     * Shared by all three lights. The task passed in is the one removed from the handler, so
     * callers pass that light's current timeout field.
     */
    public void setLightButtonState(
            ActivableImageButton button,
            LightTimeoutTask timeoutTask,
            boolean enabled,
            boolean active,
            boolean state) {

        logger.debug("setLightsButtonState");

        handler.removeCallbacks(timeoutTask);

        button.setEnabled(enabled);
        button.setActive(active);
        button.setSelected(state);
        // Clearing the waiting state here ends the wait a tap started, whether the update came
        // from updateState or from a timeout task.
        button.setWaitingState(false);
        button.setOnClickListener(active ? buttonClickListener : inactiveClickListener);
    }

    /**
     * Active sliders respond only through their touch listeners. Inactive ones cancel their
     * listener and take the inactive click handler, so a tap shows the reason.
     */
    protected void setSliderState(boolean enabled, boolean active) {
        retractButton.setEnabled(enabled);
        retractButton.setActive(active);
        extendButton.setEnabled(enabled);
        extendButton.setActive(active);

        if (active) {
            retractButton.setOnTouchListener(retractSliderTouch);
            retractButton.setOnClickListener(null);

            extendButton.setOnTouchListener(extendSliderTouch);
            extendButton.setOnClickListener(null);
        } else {
            retractSliderTouch.cancel();
            retractButton.setOnTouchListener(null);
            retractButton.setOnClickListener(inactiveClickListener);

            extendSliderTouch.cancel();
            extendButton.setOnTouchListener(null);
            extendButton.setOnClickListener(inactiveClickListener);
        }
    }

    /**
     * Same steps as setLightButtonState, for the battery button and its timeout field.
     */
    public void setBatteryButtonState(boolean enabled, boolean active, boolean state) {
        logger.debug("setBatteryButtonState");

        handler.removeCallbacks(batteryTimeout);

        batteryButton.setEnabled(enabled);
        batteryButton.setActive(active);
        batteryButton.setSelected(state);
        batteryButton.setWaitingState(false);
        batteryButton.setOnClickListener(active ? buttonClickListener : inactiveClickListener);
    }

    /**
     * Same steps as setLightButtonState, for the water heater button and its timeout field.
     */
    public void setWaterHeaterButtonState(boolean enabled, boolean active, boolean state) {
        logger.debug("setWaterHeaterButtonState");

        handler.removeCallbacks(waterHeaterTimeout);

        waterHeaterButton.setEnabled(enabled);
        waterHeaterButton.setActive(active);
        waterHeaterButton.setSelected(state);
        waterHeaterButton.setWaitingState(false);
        waterHeaterButton.setOnClickListener(active ? buttonClickListener : inactiveClickListener);
    }

    /**
     * Same steps as setLightButtonState, for the water pump button and its timeout field.
     */
    public void setWaterPumpButtonState(boolean enabled, boolean active, boolean state) {
        logger.debug("setWaterPumpButtonState");

        handler.removeCallbacks(waterPumpTimeout);

        waterPumpButton.setEnabled(enabled);
        waterPumpButton.setActive(active);
        waterPumpButton.setSelected(state);
        waterPumpButton.setWaitingState(false);
        waterPumpButton.setOnClickListener(active ? buttonClickListener : inactiveClickListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host makes dispatchCommand and the inactive click handler do nothing until
        // the next attach.
        listener = null;
    }

    /**
     * onOutputCommand receives every command, from taps and from held sliders. showInactiveReason
     * receives the stored reason text, which may be null.
     */
    public interface ControlsListener {

        void onOutputCommand(EventType command);

        void showInactiveReason(String reason);
    }

    /**
     * After 10000 ms, restores the battery button as enabled and active with the selection
     * captured at tap time. The water pump and water heater tasks below do the same for their
     * buttons.
     */
    private class BatteryTimeoutTask implements Runnable {
        private boolean enabled;

        BatteryTimeoutTask(final boolean state) {
            enabled = state;
        }

        @Override
        public void run() {
            logger.debug("waiting state is reset for battery by timeout: 10000");
            ControlsFragment.this.setBatteryButtonState(true, true, enabled);
        }
    }

    private class WaterPumpTimeoutTask implements Runnable {
        private boolean enabled;

        WaterPumpTimeoutTask(final boolean state) {
            this.enabled = state;
        }

        @Override
        public void run() {
            logger.debug("waiting state is reset for water pump by timeout: 10000");
            ControlsFragment.this.setWaterPumpButtonState(true, true, enabled);
        }
    }

    private class WaterHeaterTimeoutTask implements Runnable {
        private boolean enabled;

        WaterHeaterTimeoutTask(final boolean state) {
            this.enabled = state;
        }

        @Override
        public void run() {
            logger.debug("waiting state is reset for water heater by timeout: 10000");
            ControlsFragment.this.setWaterHeaterButtonState(true, true, enabled);
        }
    }

    /**
     * Carries the button it belongs to, since one class serves all three lights.
     */
    private class LightTimeoutTask implements Runnable {
        private boolean enabled;
        private ActivableImageButton button;
        private LightTimeoutTask previousTask;

        LightTimeoutTask(
                final boolean state,
                ActivableImageButton button,
                LightTimeoutTask previousTask) {
            this.enabled = state;
            this.button = button;
            this.previousTask = previousTask;
        }

        @Override
        public void run() {
            logger.debug("waiting state is reset for light by timeout: 10000");
            // Passes previousTask, the timeout that was current before this one was posted, as the
            // task to remove.
            ControlsFragment.this.setLightButtonState(button, previousTask, true, true,
                    enabled);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set slide-outs visibility ON/OFF according to the selected hide slide-outs option in setting
        Context context = getContext();
        View rootView = getView();
        if (context != null && rootView != null) {
            ActivableImageButton extendButton = (ActivableImageButton) rootView.
                    findViewById(R.id.btn_slider_extend);
            ActivableImageButton retractButton = (ActivableImageButton) rootView.
                    findViewById(R.id.btn_slider_retract);
            // The setting is read fresh from SettingsStore on each start.
            if (new SettingsStore(context).isHideSlideOuts()) {
                // Invisible - at this mode element is exist however we can't see it
                extendButton.setVisibility(View.INVISIBLE);
                retractButton.setVisibility(View.INVISIBLE);
                // We don't need react on actions, the invisible buttons only keep their place
                extendButton.setEnabled(false);
                retractButton.setEnabled(false);
            } else {
                extendButton.setVisibility(View.VISIBLE);
                retractButton.setVisibility(View.VISIBLE);
                extendButton.setEnabled(true);
                retractButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels both slider touch listeners when the fragment stops, as setSliderState does when
        // the sliders turn inactive.
        super.onStop();
        retractSliderTouch.cancel();
        extendSliderTouch.cancel();
    }
}
