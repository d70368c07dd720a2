/*
 * Hands items to a listener one at a time. An item goes straight to the listener when nothing is
 * current; otherwise it waits in a MessageQueue until the caller reports completion through
 * playNext. Each hand-off starts a timer. If playNext or clear does not restart or cancel it
 * first, onTimeout runs for the current item on the main dispatcher and the waiting items are
 * dropped. The public methods and the timeout block all lock on the scheduler, so currentItem and
 * the queue change under one lock.
 */
package au.com.valnetor.local.protocol

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QueueScheduler<T> @JvmOverloads constructor(val listener: QueueListener<T>, private val scope: CoroutineScope = GlobalScope, val timeoutMillis: Long = TimeUnit.SECONDS.toMillis(10)) {

    private val queue: MessageQueue<T> = MessageQueue()
    private var currentItem: T? = null
    /**
     * Only one timer is live at a time, because scheduleTimeout cancels the previous job before
     * launching a new one.
     */
    private var timeoutJob: Job? = null

    val queueSize: Int get() = queue.size()

    interface QueueListener<T> {
        fun handleOperation(item: T)
        fun onTimeout(item: T)
    }

    @Synchronized
    fun enqueue(item: T) {
        println("Scheduling item...")
        queue.enqueue(item, false)
        if (currentItem == null) {
            println("Item scheduled directly!")
            currentItem = queue.dequeue()
            listener.handleOperation(item)

            scheduleTimeout()

        } else {
            println("Item scheduled for later!")
        }
    }

    @Synchronized
    fun enqueueNext(item: T) {
        queue.offerPriority(item)
        if(currentItem == null) {
            println("Item scheduled directly!")
            currentItem = queue.dequeue()
            listener.handleOperation(item)

            scheduleTimeout()
        } else {
            println("Item scheduled to run next!")
        }
    }

    private fun scheduleTimeout() {
        timeoutJob?.cancel()
        timeoutJob = scope.launch(Dispatchers.Default) {
            delay(timeoutMillis)

            withContext(Dispatchers.Main) {
                synchronized(this@QueueScheduler) {
                    val item = currentItem
                    // isActive covers a job that playNext or clear cancelled after the delay ended
                    // but before this block took the lock.
                    if (isActive && item != null) {
                        listener.onTimeout(item)
                        // currentItem stays set after a timeout, so later enqueue calls wait until
                        // playNext or clear runs.
                        queue.clear()
                    }
                }
            }
        }
    }

    @Synchronized
    fun playNext() {
        println("We're going to schedule the next thing in the queue...")
        println("Queue size is " + queue.size())
        if(queue.size() > 0) {
            println("Grabbing the next item in the queue...")
            val item = queue.dequeue()
            currentItem = item
            listener.handleOperation(item)

            scheduleTimeout()
        } else {
            println("We're either paused, or have no items in the queue")
            // With nothing current, the next enqueue or enqueueNext hands its item to the listener
            // immediately.
            currentItem = null
        }
    }

    @Synchronized
    fun clear() {
        queue.clear()
        // Stops the pending timer so no onTimeout fires for the current item.
        timeoutJob?.cancel()
        currentItem = null
    }
}
