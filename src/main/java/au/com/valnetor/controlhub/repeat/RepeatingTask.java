package au.com.valnetor.controlhub.repeat;

import android.util.Log;

/**
 * Runs an action repeatedly on the calling thread, sleeping interval milliseconds before each
 * call, so the first execution is delayed too.
 */
public class RepeatingTask implements Runnable {

    /**
     * An action to be performed repeatedly by a {@link RepeatingTask}.
     */
    public interface RepeatAction {
        /**
         * This method is called repeatedly by the {@link RepeatingTask} that is supplied
         * with an instance of this action.
         */
        void execute();
    }

    private long interval;
    private RepeatAction action;

    public RepeatingTask(long interval, RepeatAction action) {
        this.interval = interval;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            while (true) {
                Thread.sleep(interval);
                action.execute();
            }
        } catch (InterruptedException e) {
            Log.d(RepeatingTask.class.getSimpleName(),
                    "The repeating action thread was interrupted!");
        }
    }
}
