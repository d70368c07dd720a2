package au.com.valnetor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Dispatch Pool
 * Class acts as a thread pool to handle device event dispatch
 */
public class DispatchPool extends ThreadPoolExecutor {
	private static ThreadPoolExecutor pool = null;
	private static int activeCount = 0;
	private static Object lock = new Object();
	
	/**
	 * Dispatch Pool
	 */
	private DispatchPool() {
		// Zero core threads, no thread limit and a SynchronousQueue: each task reuses an idle
		// thread or starts a new one, and idle threads exit after 60 seconds.
		super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
	}

	/**
	 * Get the dispatch pool (The dispatch pool will be created when first accessed)
	 * @return The dispatch pool
	 */
	public static ThreadPoolExecutor getPool() {
		// getPool and setPool share this lock, so the pool is created at most once and whichever
		// call runs first decides it.
		synchronized(lock) { // Block on all accesses to the dispatch pool!
			if( null == pool ) {
				pool = new DispatchPool();
			}		

			return pool;
		}
	}

	
	/**
	 * Set the thread pool which we will use...
	 * @warn DANGEROUS - This class owns this instance, setting it must be done prior to 'getPool' called!
	 * @param p The thread pool to use instead of internally maintained API pool.
	 * @return true - Success, false - Failed
	 */
	public static boolean setPool(ThreadPoolExecutor p) {
		if( null == p ) {
			throw new NullPointerException("Thread pool cannot be null!");
		}
		
		synchronized(lock) {
			// Succeeds only before the first getPool; afterwards it returns false and the given
			// pool is not used.
			if( null == pool ) {
				pool = p;
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Increment the active thread count
	 */
	public static void incrementActive() {
		synchronized(lock) {
			++activeCount;
		}
	}

	/**
	 * Decrement the active thread count
	 */
	public static void decrementActive() {
		synchronized(lock) {
			--activeCount;
		}
	}
}
