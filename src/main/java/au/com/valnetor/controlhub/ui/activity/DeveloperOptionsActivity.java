/*
 * Shows the device's battery charge voltage and lets the user send a new value or turn developer
 * mode off. The listener from createListener writes each reported voltage into the text field.
 * requestInitialData asks for the current value with a request message. The set button sends the
 * field's integer through sendMessage, which this class inherits from its base activity.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import au.com.valnetor.controlhub.service.BatteryVoltageListener;
import au.com.valnetor.controlhub.service.MessageType;
import au.com.valnetor.controlhub.service.ServiceListener;
import au.com.valnetor.controlhub.storage.AppPreferences;
import au.com.valnetor.jhub.mobile.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeveloperOptionsActivity extends BaseActivity {

    private final Logger logger = LoggerFactory.getLogger(DeveloperOptionsActivity.class);

    @BindView(R.id.battery_charge_voltage)
    EditText batteryChargeVoltageEditText;

    @Override protected ServiceListener createListener() {
        return new BatteryVoltageListener() {
            @Override public void onBatteryChargeVoltageChanged(int batteryChargeVoltage) {
                logger.debug("onBatteryChargeVoltageChanged() called with: batteryChargeVoltage = [" + batteryChargeVoltage
                        + "]");
                // This writes into a view that ButterKnife.bind sets in onCreate, so the view is
                // only non-null after onCreate has run.
                batteryChargeVoltageEditText.setText(String.valueOf(batteryChargeVoltage));
            }
        };
    }

    @Override protected void requestInitialData() {
        requestBatteryChargeVoltage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_options);
        // Binding has to come after setContentView, because the annotated views only exist once
        // the layout has been inflated.
        ButterKnife.bind(this);
    }

    @OnClick void onDisableDevModeClick() {
        // The flag is saved as off before finish(), so the next screen to read the preferences
        // sees developer mode disabled.
        AppPreferences.Provider.getInstance().setDevModeEnabled(false);
        finish();
    }

    @OnClick void onSetBatteryChargeVoltageClick() {
        final String batteryChargeVoltageStr = batteryChargeVoltageEditText.getText().toString();

        if (!TextUtils.isEmpty(batteryChargeVoltageStr)) {
            // The voltage travels as the message's arg1, and arg2 is 0; text that is not an
            // integer, such as "12.5", makes parseInt throw.
            sendMessage(Message.obtain(null, MessageType.SET_BATTERY_CHARGE_VOLTAGE.getCode(), Integer.parseInt(batteryChargeVoltageStr), 0));
        } else {
            Toast.makeText(this, "Input voltage", Toast.LENGTH_SHORT).show();
        }

    }

    private void requestBatteryChargeVoltage() {
        sendMessage(Message.obtain(null, MessageType.REQUEST_BATTERY_CHARGE_VOLTAGE.getCode()));
    }
}
