/*
 * Entry screen offering to register a warranty, skip to the home screen, or open the privacy
 * policy in an external viewer. onCreate binds views with ButterKnife, attaches the three click
 * listeners through restoreBrightness, and gives the action bar a custom view showing the logo.
 * Registering opens RegistrationActivity on top of this screen, while skipping clears to the home
 * screen and finishes this one.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;

import au.com.valnetor.jhub.mobile.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WelcomeActivity extends InactivityDimActivity {

    @BindView(R.id.tv_skip)
    TextView skip;
    @BindView(R.id.btn_register_now)
    Button registerNow;
    @BindView(R.id.tv_privacy_policy)
    TextView privacyPolicy;

    /**
     * Only attaches click handlers; it must run after ButterKnife.bind, which fills these fields.
     */
    private void restoreBrightness() {
        registerNow.setOnClickListener(view -> onRegisterClicked(view));
        skip.setOnClickListener(view -> onSkipClicked(view));
        privacyPolicy.setOnClickListener(view -> openPrivacyPolicy(view));
    }

    private void openPrivacyPolicy(View view) {

        // Disabled while the viewer launches to stop repeat taps. It is re-enabled when
        // launching fails or when this screen resumes.
        privacyPolicy.setEnabled(false);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://rvcontrols.example/privacy-policy/"));
            startActivity(intent);
        } catch (Exception e) {
            // Restored here because no other screen opened, so onResume will not run to re-enable
            // it.
            privacyPolicy.setEnabled(true);
            Toast.makeText(this, this.getString(R.string.privacy_policy_failed_to_open_error_text), Toast.LENGTH_LONG).show();
        }
    }


    private void setupActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            // No up arrow on this screen.
            actionBar.setDisplayHomeAsUpEnabled(false);
            // Inflated with no parent, so the action bar supplies the layout params when the view
            // is set.
            View actionBarView = LayoutInflater.from(this).inflate(R.layout.action_bar_main, null);
            actionBar.setCustomView(actionBarView);
            actionBar.setDisplayShowCustomEnabled(true);
            ((TextView) actionBarView.findViewById(R.id.tv_title)).setText("");

            ((ImageView) actionBarView.findViewById(R.id.iv_settings_bmpro_logo)).setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_logo_text));
            // Hides the Bluetooth icon and the shunt attention icon. The shunt icon is looked up
            // in the activity layout, not in the action bar view.
            actionBarView.findViewById(R.id.iv_bluetooth_logo).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.iv_attention_shunt)).setVisibility(View.GONE);
        }
    }

    private void onSkipClicked(View view) {

        // Disabled so repeat taps do not start the home screen twice before this screen finishes.
        skip.setEnabled(false);

        // Move to the home activity
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("enqueueLockScreen", false);
        // Same flags and extra as the registration screen's save path.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void onRegisterClicked(View view) {
        // This screen is not finished, so back from registration returns here.
        startActivity(new Intent(this, RegistrationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        restoreBrightness();
        ActionBar actionBar = getSupportActionBar();
        setupActionBar(actionBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, when the link is already enabled.
        privacyPolicy.setEnabled(true);
    }
}
