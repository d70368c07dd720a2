/*
 * Application entry point that sets up the app's shared services in onCreate and keeps a count of
 * started activities. The steps run in a fixed order, so the tank settings are loaded before
 * logging is configured from them. A random auth identifier is created and saved only when none is
 * stored yet. The lifecycle counter lets any code with a Context ask whether the app is in the
 * background.
 */
package au.com.valnetor.controlhub;

import android.app.Activity;
import android.content.Context;

import au.com.valnetor.DispatchPool;
import au.com.valnetor.controlhub.connection.ConnectionManager;
import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.storage.tank.TankManager;
import au.com.valnetor.controlhub.util.ActivityLifecycleAdapter;
import au.com.valnetor.controlhub.util.LogConfigurator;
import au.com.valnetor.local.AppModulesKt;
import au.com.valnetor.local.startup.WatchdogStarter;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlHubApplication extends androidx.multidex.MultiDexApplication {
    private WatchdogStarter localManager;
    public Logger log = LoggerFactory.getLogger(ControlHubApplication.class);
    /**
     * Goes up on every activity start and down on every stop, so zero means no activity is
     * currently started.
     */
    private int startedActivities = 0;

    private boolean isInBackground() {
        return startedActivities == 0;
    }

    /**
     * The context's application object must be a ControlHubApplication, because it is cast to this
     * class.
     */
    public static boolean isInBackground(Context context) {
        return ((ControlHubApplication) context.getApplicationContext()).isInBackground();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppModulesKt.startKoinWith(this);
        FirebaseApp.initializeApp(getApplicationContext());
        DispatchPool.setPool(SystemExecutor.getInstance());
        // TankManager must be initialised before its file logging flag is read just below to
        // configure logging.
        TankManager.getInstance().init(getApplicationContext());
        ConnectionManager.getInstance().setStorage(new SettingsStore(getApplicationContext()));
        boolean fileLogging = TankManager.getInstance().isFileLogging();
        LogConfigurator.initLogging(getApplicationContext(), fileLogging, false);
        SettingsStore settings = new SettingsStore(this);
        // Runs only when no identifier is stored: six bytes from SecureRandom are generated and
        // saved, so later starts find an identifier and keep the same one.
        if(settings.getAuthIdentifier() == null) {
            Random random = new SecureRandom();
            byte[] newId = new byte[6];
            random.nextBytes(newId);
            settings.saveAuthIdentifier(newId);
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }
        });

        // Started last, after storage, logging and the activity counter are in place.
        localManager = new WatchdogStarter(this, false);
        localManager.start();
    }
}
