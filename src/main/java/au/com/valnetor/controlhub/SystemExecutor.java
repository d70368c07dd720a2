/*
 * Process-wide cached thread pool, created lazily under a lock. With no core threads and a
 * SynchronousQueue, each submitted task goes to an idle thread or to a newly created one. Threads
 * that stay idle for 60 seconds are ended.
 */
package au.com.valnetor.controlhub;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SystemExecutor extends ThreadPoolExecutor {
    private static SystemExecutor instance;
    private static Object lock = new Object();

    private SystemExecutor() {
        super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
    }

    public static SystemExecutor getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SystemExecutor();
            }
            if (instance == null) {
                throw new IllegalStateException("Error creating system executor!");
            }
            return instance;
        }
    }
}
