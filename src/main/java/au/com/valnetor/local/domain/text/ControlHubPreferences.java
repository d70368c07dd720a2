package au.com.valnetor.local.domain.text;

import android.content.Context;
import android.content.SharedPreferences;

import e.f.b.g_2;
import e.f.b.k;

/**
 * Reads settings from the private "control_hub_shared" store. The preferences object is fetched
 * once, at construction.
 */
public final class ControlHubPreferences {
    private SharedPreferences preferences;

    public ControlHubPreferences(Context context) {
        k.d(context, "context");

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("control_hub_shared", Context.MODE_PRIVATE);
        k.b(sharedPreferences, "context.getSharedPreferences(CONTROL_HUB_SHARED, Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    /**
     * Returns -1 when nothing is stored under screen_brightness, so a stored -1 cannot be told
     * apart from an unset value.
     */
    public final float getScreenBrightness() {
        return preferences.getFloat("screen_brightness", -1f);
    }

    public static final Companion Companion = new ControlHubPreferences.Companion(null);

    /**
     * Holds no state. The public constructor only delegates to the private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
