/*
 * Reads app settings from one private SharedPreferences file named "control_hub_shared". The file
 * is opened once in the constructor and kept for every later read. getScreenBrightness returns the
 * stored float, or -1 when the key is absent. The Companion holds no state.
 */
package au.com.valnetor.local.domain.text;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ControlHubPreferences {
    private SharedPreferences preferences;

    public ControlHubPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("control_hub_shared", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPreferences(CONTROL_HUB_SHARED, Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    public final float getScreenBrightness() {
        // A saved value of -1 can't be told apart from a missing key.
        return preferences.getFloat("screen_brightness", -1f);
    }

    public static final Companion Companion = new ControlHubPreferences.Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
