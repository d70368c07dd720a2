/*
 * Walks a first run of the app through its real activities under Robolectric; each test launches
 * the app and requires the welcome screen to be current after 3.5 s. One test registers and checks
 * the form's validation, the Firestore document written on save and the warranty flag. It then
 * restarts the application over the same storage and expects the lock screen. The other test
 * checks the privacy-policy link with and without a browser to open it, and that Skip leaves the
 * welcome screen for Home.
 */
package au.com.valnetor.controlhub.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.ui.activity.HomeActivity;
import au.com.valnetor.controlhub.ui.activity.RegistrationActivity;
import au.com.valnetor.controlhub.ui.activity.ScreensaverActivity;
import au.com.valnetor.controlhub.ui.activity.WelcomeActivity;
import au.com.valnetor.host.AppHost;
import au.com.valnetor.jhub.mobile.R;
import ch.qos.logback.classic.LoggerContext;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.slf4j.LoggerFactory;

/** The first-run flow through the real activities: Splash, Welcome, Registration, Home. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * Not final, because the restart part of the first test replaces it with a new host.
     */
    private AppHost host = new AppHost();

    @Before
    public void firstRun() {
        host.launch();
        assertTrue(host.idle(3500) instanceof WelcomeActivity);
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void registeringStoresTheDetailsAndLaterRunsGoHome() {
        // Application start configured logging from its assets.
        LoggerContext logging = (LoggerContext) LoggerFactory.getILoggerFactory();
        assertNotNull(logging.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME).getAppender("LOGCAT"));

        Activity registration = host.tap("Register now");
        assertTrue(registration instanceof RegistrationActivity);
        host.type("name", "Ann Lee");
        host.tap("Save");
        assertEquals("email is required", ((EditText) host.find("email_address")).getError().toString());
        // No ContentValues log line yet: with the email missing, nothing was added.
        assertTrue(ShadowLog.getLogsForTag("ContentValues").isEmpty());
        SettingsStore settings = new SettingsStore(host.app);
        assertFalse(settings.isWarrantyDetails());

        host.type("email_address", "ann@example.com");
        assertTrue(host.tap("Save") instanceof HomeActivity);
        assertTrue(settings.isWarrantyDetails());
        assertTrue(registration.isFinishing()); // back from home does not return to the form
        // The id is the text after the last space of the first ContentValues log line; a line
        // ending in ' x7' gives x7.
        String added = ShadowLog.getLogsForTag("ContentValues").get(0).msg;
        String id = added.substring(added.lastIndexOf(' ') + 1);
        Map<String, Object> document = FirebaseFirestore.getInstance().getDocument("apps/jhub/users/" + id);
        assertEquals("Ann Lee", document.get("name"));
        assertEquals("ann@example.com", document.get("email"));
        // Only name and email were typed, so product is the first entry of the products array and
        // purchaseDate is 2017.
        assertEquals(host.app.getResources().getStringArray(R.array.products_string_array)[0], document.get("product"));
        assertEquals("2017", document.get("purchaseDate"));

        // A later launch: the application starts again over the same storage.
        byte[] authIdentifier = settings.getAuthIdentifier();
        host.close();
        // Application.onCreate runs again on the same app object, so the second launch sees the
        // storage the first run wrote.
        host.app.onCreate();
        host = new AppHost();
        host.launch();
        // Splash opens Home, which puts its lock screen on top when opened without extras.
        assertTrue(host.idle(3500) instanceof ScreensaverActivity);
        assertArrayEquals(authIdentifier, settings.getAuthIdentifier());
    }

    @Test
    public void privacyPolicyOpensOrShowsItsErrorAndSkipGoesHome() {
        // With activity checking on, Robolectric makes startActivity throw when no activity
        // resolves the intent, so this first tap cannot open the link and shows the error toast
        // instead.
        shadowOf(host.app).checkActivities(true);
        View link = host.find("Privacy policy");
        host.tap("Privacy policy");
        assertEquals(host.app.getString(R.string.privacy_policy_failed_to_open_error_text), ShadowToast.getTextOfLatestToast());
        assertTrue(link.isEnabled());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the policy link's view intent, so the next tap opens it: no
        // toast appears, and the link is disabled afterwards.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://rvcontrols.example/privacy-policy/")), browser);
        ShadowToast.reset();
        host.tap("Privacy policy");
        assertNull(ShadowToast.getLatestToast());
        assertFalse(link.isEnabled());
        shadowOf(host.app).checkActivities(false);

        Activity welcome = host.current();
        // Skip must open Home and finish the welcome screen.
        assertTrue(host.tap("Skip") instanceof HomeActivity);
        assertTrue(welcome.isFinishing());
    }
}
