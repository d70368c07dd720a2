/*
 * Drives legacy BLE scanning through one shared scanner that cycles the radio between scanning and
 * pausing on a fixed timer. start2 and stop take the lock and pass control to the current
 * ScanState constant. That constant's callbacks start or stop the adapter scan and choose the next
 * state. Once started, a Timer fires every 3000 ms and sends each tick to whichever state is
 * current. The scan runs for five ticks, pauses for one, and repeats until stop is called. Every
 * field is static, so all callers share one adapter, callback, state, lock and timer.
 */
package au.com.valnetor.controlhub.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluetoothScanner implements BleScanner.ScanController {

    private static BluetoothManager manager;
    private static BluetoothAdapter adapter;
    private static final Logger logger = LoggerFactory.getLogger(ControlHubService.class);

    @Override
    public void setLeScanCallback(BluetoothAdapter.LeScanCallback callback) {
        // startLeScan and stopLeScan hand this stored callback to the adapter; while it is null,
        // startLeScan returns false without scanning.
        scanCallback = callback;
    }

    @Override
    public void setScanCallback(ScanCallback callback) {

    }

    @Override
    public boolean start2() {
        return tryStart();
    }

    @Override
    public boolean stop() {
        return tryStop();
    }

    private static BluetoothAdapter.LeScanCallback scanCallback;

    private static ScanState state;

    private static BluetoothScanner instance;

    /**
     * Sets the shared adapter, enters STOPPED and creates the lock that start2, stop and onTick
     * synchronize on. getInstance runs this only on its first call, so the first context passed
     * supplies the BluetoothManager.
     */
    private BluetoothScanner(Context context) {
        manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        setState(ScanState.STOPPED);
        lock = new Object();
    }

    public static BluetoothScanner getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothScanner(context);
        }
        return instance;
    }

    private static Object lock;
    private static Timer timer;
    private static TimerTask timerTask;


    /**
     * State machine implementation for the scan state:
     * <p>
     * STARTED --> STOPPED when stop() is called
     * STARTED --> PAUSED after threshold is reached
     * PAUSED --> RECOVERED after threshold is reached
     * RECOVERED --> PAUSED after threshold is reached
     * PAUSED --> STOPPED when stop() is called
     * RECOVERED --> STOPPED when stop() is called
     * STOPPED --> STARTED when start() is called
     */
    private enum ScanState {
        STARTED(5) {
            @Override
            void onThresholdReached() {
                logger.debug("[Stop Scan]");
                BluetoothScanner.stopLeScan();
                BluetoothScanner.setState(ScanState.PAUSED);
            }

            @Override
            void onStop() {
                logger.debug("[Stop Scan]");
                BluetoothScanner.stopLeScan();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                BluetoothScanner.setState(ScanState.STOPPED);
            }
        },
        STOPPED {
            @Override
            void onThresholdReached() {
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Reads the state when the tick fires, so each tick goes to whichever
                        // constant is current after earlier transitions.
                        BluetoothScanner.state.onTick();
                    }
                };
                // The first tick comes after 3000 ms and then every 3000 ms. STARTED has threshold
                // 5 and PAUSED has 1, so scanning runs from 0 to 15000 ms and pauses until 18000
                // ms. RECOVERED then scans until 33000 ms, and the cycle repeats.
                timer.schedule(timerTask, 3000, 3000);
                logger.debug("[Start Scan]");
                BluetoothScanner.startLeScan();
                BluetoothScanner.setState(ScanState.STARTED);
            }

            @Override
            void onStop() {
                // tryStop returns before calling onStop while in STOPPED, so this is reached only
                // by a direct call.
                throw new RuntimeException("State Machine already stopped");
            }
        },
        RECOVERED(5) {
            @Override
            void onThresholdReached() {
                logger.debug("[Stop Scan]");
                BluetoothScanner.stopLeScan();
                BluetoothScanner.setState(ScanState.PAUSED);
            }

            @Override
            void onStop() {
                logger.debug("[Stop Scan]");
                BluetoothScanner.stopLeScan();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                BluetoothScanner.setState(ScanState.STOPPED);
            }
        },
        PAUSED(1) {
            @Override
            void onThresholdReached() {
                logger.debug("[Start Scan]");
                BluetoothScanner.startLeScan();
                BluetoothScanner.setState(ScanState.RECOVERED);
            }

            @Override
            void onStop() {
                // There is no stopLeScan here because the scan was already stopped when PAUSED was
                // entered.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                BluetoothScanner.setState(ScanState.STOPPED);
            }
        };

        /**
         * These counters belong to the enum constants; setState clears a state's count whenever
         * that state is entered.
         */
        private boolean active = false;
        private int threshold = 0;
        private int counter = 0;

        ScanState() {
        }

        ScanState(int threshold) {
            // A positive threshold makes the state count ticks. STOPPED uses the no-argument
            // constructor and stays inactive, so ticks that reach it are ignored.
            active = threshold > 0;
            this.threshold = threshold;
        }

        abstract void onThresholdReached();

        abstract void onStop();

        public void onTick() {
            synchronized (lock) {
                // The state check drops a tick that was sent to a constant the machine has since
                // left.
                if (active && BluetoothScanner.state == this) {
                    counter++;
                    if (counter >= threshold) {
                        counter = 0;
                        onThresholdReached();
                    }
                }
            }
        }
    }

    private static void setState(ScanState state) {
        // Enum constants live for the whole process, so the counter is cleared on entry. Without
        // this, ticks left over from an earlier visit would shorten the next one.
        state.counter = 0;
        BluetoothScanner.state = state;
        logger.debug("[SCAN STATE] = " + state);
    }

    private static boolean startLeScan() {
        if (scanCallback != null) {
            return adapter.startLeScan(scanCallback);
        }
        return false;
    }

    private static void stopLeScan() {
        adapter.stopLeScan(scanCallback);
    }

    private boolean tryStart() {
        synchronized (lock) {
            if (ScanState.STOPPED == state) {
                // In STOPPED, onThresholdReached is the start transition: it creates the timer,
                // starts the scan and enters STARTED. When the machine is already running this
                // returns false, so repeated calls do not add timers.
                state.onThresholdReached();
                return true;
            }
            return false;
        }
    }

    private boolean tryStop() {
        synchronized (lock) {
            if (ScanState.STOPPED == state) {
                // the loop has already been stopped!
                return false;
            }
            // Returns true whenever a running machine was stopped, which BleScanner uses to tell
            // its listener that scanning ended.
            state.onStop();
            return true;
        }
    }
}
