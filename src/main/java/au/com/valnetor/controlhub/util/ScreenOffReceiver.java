/*
 * Passes screen-off broadcasts to a listener while registered at runtime. startListening and
 * stopListening must be called in pairs.
 */
package au.com.valnetor.controlhub.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// Listen to Screen Off event
public class ScreenOffReceiver extends BroadcastReceiver {

    private final ScreenOffListener listener;

    public interface ScreenOffListener {
        void onScreenOff();
    }

    public ScreenOffReceiver (ScreenOffListener listener) {
        this.listener = listener;
    }

    public void startListening(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, which is why
        // registration happens here.
        context.registerReceiver(this, filter);
    }

    public void stopListening(Context context) {
        // unregisterReceiver throws IllegalArgumentException when this receiver is not registered,
        // so call stopListening only after startListening.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
            listener.onScreenOff();
        }
    }
}
