package au.com.valnetor.controlhub.ui.controls;

import android.os.Handler;
import android.os.Looper;

import au.com.valnetor.controlhub.message.EventType;

import java.util.function.Consumer;

/**
 * Sends a command repeatedly on the main thread: first after a start delay, then every interval,
 * until stopped.
 */
public class RepeatController {

    private final Consumer<EventType> sender;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable repeat;

    public RepeatController(Consumer<EventType> sender) {
        this.sender = sender;
    }

    /**
     * Replaces any repeat in progress.
     */
    public void start(EventType command, int startDelayMs, int intervalMs) {
        stop();
        repeat = new Runnable() {
            @Override
            public void run() {
                sender.accept(command);
                handler.postDelayed(this, intervalMs);
            }
        };
        handler.postDelayed(repeat, startDelayMs);
    }

    public void stop() {
        if (repeat != null) {
            handler.removeCallbacks(repeat);
            repeat = null;
        }
    }
}
