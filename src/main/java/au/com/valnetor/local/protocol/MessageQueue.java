package au.com.valnetor.local.protocol;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayDeque;

/**
 * Holds a queue of messages, as well as an optional listener for the queue to be able
 * to react to pushing or popping.
 */
public final class MessageQueue<T> {
    /**
     * Underlying queue used to hold pending commands.
     */
    private final ArrayDeque<Pair<T,Boolean>> queue = new ArrayDeque();

    /**
     * An optional listener for pushing or popping messages.
     */
    private QueueListener<T> listener;

    public MessageQueue() {
    }

    /**
     * Returns the current number of messages in the queue, at the instant.
     */
    public final int size() {
        return this.queue.size();
    }

    /**
     * If there is a priority message at the head of the queue already, it removes this and
     * then pushes the message as priority to the front of the queue.
     */
    public final synchronized void offerPriority(T data) {
        // Only the head is checked. A priority entry further back in the queue is not replaced.
        Pair<T,Boolean> existingPriority = this.queue.peek();
        if (Intrinsics.areEqual((existingPriority != null) ? (Boolean)existingPriority.getSecond() : (Object)null, true)) {
            System.out.println((Object)"We already have something prioritised at the front, so throw it away.");
            this.queue.pop();
        }

        // Placed at the head so the next dequeue returns it. The listener is not notified here.
        this.queue.addFirst(new Pair<>(data, true));
    }

    /**
     * Pushes an item in onto the queue, and then calls the optional listener.
     */
    public final void enqueue(T data, boolean priority) {
        Pair<T,Boolean> payload = new Pair<>(data, priority);
        // Always appended at the tail. The flag only decides whether a later offerPriority drops
        // this entry once it reaches the head.
        synchronized (this) {
            this.queue.add(payload);
        }
        QueueListener it = this.listener;
        if (it != null) {
            it.onPushed(this, data);
        }

    }

    /**
     * Pops an item out from the queue, and then calls the optional listener.
     */
    public final T dequeue() {
        // Throws NoSuchElementException when the queue is empty.
        Pair<T,Boolean> payload;
        synchronized (this) {
            payload = (Pair)this.queue.remove();
        }
        String str = Intrinsics.stringPlus("The new queue size after popping is ", this.size());
        System.out.println((Object)str);
        QueueListener it = this.listener;
        if (it != null) {
            // Runs after removal, so size() inside the listener already excludes this item.
            it.onPopped(this, payload.getFirst());
        }

        return payload.getFirst();
    }

    /**
     * Removes all commands.
     */
    public final synchronized void clear() {
        this.queue.clear();
    }

    /**
     * Gets notified when an item is pushed to or popped from this queue.
     */
    public interface QueueListener<T> {
        void onPopped(MessageQueue<T>  queue,
                             T item);

        void onPushed(MessageQueue<T> queue,
                             T item);
    }
}
